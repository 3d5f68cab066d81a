/*
 * Hands the collector and wrapped presenter to EventViewModel and exposes its eventStream as this
 * presenter's events, with onReady forwarded only on the first call.
 */
package login

import app.session2.EventViewModel
import io.reactivex.Observable

/**
 * [AnalyticsConfig.Presenter] that readies the wrapped presenter only once.
 */
internal class OncePresenter(
    collector: AnalyticsConfig.Collector,
    private val presenter: AnalyticsConfig.Presenter
) :
    EventViewModel<AnalyticsConfig.Event,
            AnalyticsConfig.Presenter,
            AnalyticsConfig.Collector>(
        collector,
        presenter
    ), AnalyticsConfig.Presenter {

    private var readied = false

    override fun eventObservable(): Observable<AnalyticsConfig.Event> {
        return eventStream()
    }

    override fun onReady() {
        if (readied) {
            return
        }
        presenter.onReady()
        readied = true
    }

    /**
     * Unready is ignored, so the wrapped presenter keeps its subscriptions and is never readied a
     * second time.
     */
    override fun onUnready() {}
}
