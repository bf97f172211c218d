package com.feedback;

/**
 * Stand-in for the Umeng feedback SDK's notification kinds: where replies would be announced.
 */
public enum NotificationType {
	NotificationBar
}
