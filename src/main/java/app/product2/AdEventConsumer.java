/*
 * Turns an upstream emission into one of two reporting calls, picked by the kind that the chosen
 * constructor sets. Kind 0 holds a ProductSyncController and expects a Pair of session and
 * optional number, which it passes with the ad identifiers to the controller interactor's
 * trackError. Kind 1 holds a RewardsPresenter and expects a bare SessionInfo. It builds an extras
 * map of analytic names and screen attributes and passes it to the interactor's saveReward. Both
 * kinds share the same five string fields, so what each field holds depends on kind.
 */
package app.product2;

import analytics.AnalyticsEvent;
import app.rewards.RewardsPresenter;
import session.SessionInfo;
import optional.OptionalValue;

import java.util.LinkedHashMap;
import java.util.Map;
import io.reactivex.functions.Consumer;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;

public final class AdEventConsumer implements Consumer {
    public final String networkId;
  public final String productId;
    public final String rewardScreen;
  /**
   * 0 selects the trackError path in accept; 1 selects the saveReward path, which accept also
   * takes for any value other than 0.
   */
  public final int kind;
    public final Object owner;
    public final String screenName;
    public final String siteId;

  public AdEventConsumer(ProductSyncController productSyncController, String adsNetworkId, String adsSiteId, String adsScreenName, String productId, String rewardScreen) {
    this.kind = 0;
    this.owner = productSyncController;
    this.networkId = adsNetworkId;
    this.siteId = adsSiteId;
    this.screenName = adsScreenName;
    this.productId = productId;
    this.rewardScreen = rewardScreen;
  }

  /**
   * The first two arguments land in fields named the other way round: adsSiteId goes into
   * networkId and adsNetworkId into siteId. accept reads them back the same way, so saveReward
   * receives them in this constructor's order.
   */
  public AdEventConsumer(RewardsPresenter rewardsPresenter, String adsSiteId, String adsNetworkId, String adsScreenName, String rewardId, String screenName) {
    this.kind = 1;
    this.owner = rewardsPresenter;
    this.networkId = adsSiteId;
    this.siteId = adsNetworkId;
    this.screenName = adsScreenName;
    this.productId = rewardId;
    this.rewardScreen = screenName;
  }

  @Override // Consumer
  public final void accept(Object value) {
    switch (this.kind) {
      case 0: {
        ProductSyncController productSyncController = (ProductSyncController) this.owner;
        String adsNetworkId = this.networkId;
        String adsSiteId = this.siteId;
        String adsScreenName = this.screenName;
        String productId = this.productId;
        String rewardScreen = this.rewardScreen;
        Pair pair = (Pair) value;
        // Each Intrinsics check throws if its value is null; rewardScreen is not checked here, so
        // it may reach trackError as null.
        Intrinsics.checkNotNullParameter(productSyncController, "this$0");
        Intrinsics.checkNotNullParameter(adsNetworkId, "$adsNetworkId");
        Intrinsics.checkNotNullParameter(adsSiteId, "$adsSiteId");
        Intrinsics.checkNotNullParameter(adsScreenName, "$adsScreenName");
        Intrinsics.checkNotNullParameter(productId, "$productId");
        // pair.getFirst() must be a SessionInfo and pair.getSecond() an OptionalValue whose value is an Integer or
        // null.
        SessionInfo sessionInfo = (SessionInfo) pair.getFirst();
        OptionalValue optionalValue = (OptionalValue) pair.getSecond();
        productSyncController.interactor.trackError(sessionInfo.chainId, sessionInfo.userId, (Integer) optionalValue.value, adsNetworkId, adsSiteId, adsScreenName, productId, rewardScreen);
        break;
      }
      default: {
        RewardsPresenter rewardsPresenter = (RewardsPresenter) this.owner;
        String adsSiteId = this.networkId;
        String adsNetworkId = this.siteId;
        String adsScreenName = this.screenName;
        String rewardId = this.productId;
        String screenName = this.rewardScreen;
        SessionInfo sessionInfo = (SessionInfo) value;
        Intrinsics.checkNotNullParameter(rewardsPresenter, "this$0");
        Intrinsics.checkNotNullParameter(adsSiteId, "$adsSiteId");
        Intrinsics.checkNotNullParameter(adsNetworkId, "$adsNetworkId");
        Intrinsics.checkNotNullParameter(adsScreenName, "$adsScreenName");
        Intrinsics.checkNotNullParameter(rewardId, "$rewardId");
        Intrinsics.checkNotNullParameter(screenName, "$screenName");
        AnalyticsEvent analyticsEvent = AnalyticsEvent.INSTANCE;
        Map attributes = MapsKt.mapOf(new Pair<>("ScreenName", screenName), new Pair<>("RewardId", rewardId));
        // Bits 0x10, 0x40 and 0x80 of the mask would drop the attempt, failure and attributes entries
        String attempt;
        // 0x32f has none of the bits 0x10, 0x40 or 0x80 set (each of 0x32f & 0x10, & 0x40 and &
        // 0x80 is 0), so every branch keeps its value and all three extras entries are always
        // added.
        if ((0x32f & 0x10) != 0) {
          attempt = null;
        } else {
          attempt = "reward_clip_attempt";
        }
        String failure;
        if ((0x32f & 0x40) != 0) {
          failure = null;
        } else {
          failure = "reward_clip_failure";
        }
        if ((0x32f & 0x80) != 0) {
          attributes = null;
        }
        // A LinkedHashMap keeps the extras in insertion order: attempt, then failure, then
        // attributes.
        Map extras = new LinkedHashMap<>();
        if (attempt != null) {
          extras.put("extra_analytic_attempt", attempt);
        }
        if (failure != null) {
          extras.put("extra_analytic_failure", failure);
        }
        if (attributes != null) {
          extras.put("extra_analytic_attributes", attributes);
        }
        // Here the session user id comes before the chain id, the reverse of the order in the
        // trackError call above.
        rewardsPresenter.interactor.saveReward(sessionInfo.userId, sessionInfo.chainId, (String) null, adsSiteId, adsNetworkId, adsScreenName, rewardId, true, extras);
        break;
      }
    }
  }
}
