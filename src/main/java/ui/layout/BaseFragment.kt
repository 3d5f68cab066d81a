package ui.layout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ads.AdsMenuContract
import app.taxonomy.TaxonomyNode
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

/**
 * A taxonomy menu screen: lists the nodes under [rootCategoryKey] in the [taxonomyKey] taxonomy
 * as the [adsMenu] loads them, with pull-to-refresh. Selecting a node records it with the menu and
 * hands its id and display name to [onFilterChanged].
 */
abstract class BaseFragment : LayoutHost() {

    abstract val screenName: String
    abstract val taxonomyKey: String
    abstract val rootCategoryKey: String
    abstract val adsNetworkId: String
    abstract val adsSiteId: String

    abstract fun onFilterChanged(slug: String, displayName: String)

    /**
     * Node ids carry their taxonomy's key in front, e.g. "Mobile/P+C/Product/RootCategoryId", as the
     * menu's navigation action writes its default category id.
     */
    private val rootNodeId: String
        get() = "$taxonomyKey/$rootCategoryKey"

    private val disposables = CompositeDisposable()
    private val nodeAdapter = NodeAdapter()
    private var refreshLayout: SwipeRefreshLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val recycler = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = nodeAdapter
        }
        return SwipeRefreshLayout(context).apply {
            addView(recycler)
            // A pull reloads the menu from the taxonomy screen, as on first start.
            setOnRefreshListener { adsMenu.onTaxonomyScreen(adsSiteId, adsNetworkId, screenName, taxonomyKey, rootNodeId) }
        }.also { refreshLayout = it }
    }

    override fun onDestroyView() {
        refreshLayout = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Followed only between start and stop; onStop clears the subscription.
        adsMenu.eventObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::render)
            .addTo(disposables)
        adsMenu.onTaxonomyScreen(adsSiteId, adsNetworkId, screenName, taxonomyKey, rootNodeId)
    }

    override fun onStop() {
        adsMenu.onUnready()
        disposables.clear()
        super.onStop()
    }

    private fun render(event: AdsMenuContract.Event) {
        if (event.showLoading) refreshLayout?.isRefreshing = true
        if (event.hideLoading) refreshLayout?.isRefreshing = false
        event.taxonomyMenuInfoUpdate?.let { nodeAdapter.setNodes(it.taxonomyNodes) }
    }

    private fun onNodeSelected(node: TaxonomyNode) {
        adsMenu.onNode(node)
        onFilterChanged(node.id, node.displayName)
    }

    private inner class NodeAdapter : RecyclerView.Adapter<NodeAdapter.NodeHolder>() {

        private var nodes: List<TaxonomyNode> = emptyList()

        fun setNodes(nodes: List<TaxonomyNode>) {
            this.nodes = nodes
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = nodes.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NodeHolder =
            NodeHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)

        override fun onBindViewHolder(holder: NodeHolder, position: Int) {
            val node = nodes[position]
            holder.text.text = node.displayName
            holder.text.setOnClickListener { onNodeSelected(node) }
        }

        inner class NodeHolder(val text: TextView) : RecyclerView.ViewHolder(text)
    }
}
