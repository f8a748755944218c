package zhl.common.oauth;

/**
 * Posted on the EventBus when a new token is stored, so the app refreshes the user's profile.
 */
public class UserProfileEvent {
}
