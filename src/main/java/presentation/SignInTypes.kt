package presentation

import app.rewards.RewardsContract

/**
 * The rewards screen's event, navigation and screen types under the names its view model and
 * screens use; they are the RewardsContract types.
 */
typealias SignInEvent = RewardsContract.Event

/** A one-shot request the screen acts on, such as opening a reward's details. */
typealias SignInState = RewardsContract.ViewAction

/** Open the details of the reward it carries. */
typealias NavigateEvent = RewardsContract.ShowReward

/** The shopper's loyalty data (points, rewards and codes) the rewards list is drawn from. */
typealias ScreenState = RewardsContract.LoyaltyUpdate
