// Stand-in for the Airship push SDK's message-center Message (com.urbanairship.android:urbanairship-message-center,
// which no registry serves): one inbox message as the SDK delivers it, its id, title and body (plain text here,
// where the SDK shows HTML), and whether it was read.
package com.urbanairship.messagecenter;

public class Message {

  private final String messageId;
  private final String title;
  private final String body;
  private boolean read;

  public Message(String messageId, String title, String body) {
    this.messageId = messageId;
    this.title = title;
    this.body = body;
  }

  public String getMessageId() {
    return messageId;
  }

  public String getTitle() {
    return title;
  }

  public String getBody() {
    return body;
  }

  public boolean isRead() {
    return read;
  }

  public void markRead() {
    read = true;
  }
}
