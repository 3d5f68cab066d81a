// Stand-in for the Airship push SDK's message-center Inbox (not served by any registry): the messages delivered
// to this device, kept in memory for this run of the app, newest first. Nothing is fetched from Airship; a message
// arrives through deliver(), as the SDK's inbox update would add it.
package com.urbanairship.messagecenter;

import java.util.ArrayList;
import java.util.List;

public class Inbox {

  private final List<Message> messages = new ArrayList<>();

  public synchronized void deliver(Message message) {
    messages.add(0, message);
  }

  public synchronized List<Message> getMessages() {
    return new ArrayList<>(messages);
  }

  public synchronized Message getMessage(String messageId) {
    for (Message message : messages) {
      if (message.getMessageId().equals(messageId)) {
        return message;
      }
    }
    return null;
  }
}
