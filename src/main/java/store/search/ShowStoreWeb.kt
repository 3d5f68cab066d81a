/*
 * External data asking to show a web page at url. Equality depends only on url, which decides
 * whether EventMergerImpl.unmerge clears it.
 */
package store.search

class ShowStoreWeb(val url: String) : ExternalData() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShowStoreWeb) return false

        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        return url.hashCode()
    }

    override fun toString(): String {
        return "ShowStoreWeb(url=$url)"
    }
}
