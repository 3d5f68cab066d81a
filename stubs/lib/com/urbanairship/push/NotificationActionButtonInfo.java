// Stand-in for the Airship push SDK's NotificationActionButtonInfo (not served by any registry): an action button
// of a posted push. The stand-in posts no buttons, so none is made; the listener's signatures name the type.
package com.urbanairship.push;

public class NotificationActionButtonInfo {}
