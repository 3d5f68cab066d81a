// Stand-in for the Airship push SDK's Firebase push provider (com.urbanairship.android:urbanairship-fcm, not served
// by any registry): the app names its class when it hands a new token to the push manager.
package com.urbanairship.push.fcm;

public class FcmPushProvider {}
