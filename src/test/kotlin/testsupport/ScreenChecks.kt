package testsupport

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import io.reactivex.Completable
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** Lets [millis] pass on the main looper's clock and in real time, so work from other threads lands too. */
fun idle(millis: Long = 300) {
    repeat((millis / 20).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
    }
}

/** Waits for this to complete while the main looper runs (the profile source works on the main thread). */
fun Completable.awaitOnMainLooper() {
    val observer = test()
    repeat(50) { if (observer.completions() == 0L && observer.errorCount() == 0) idle(100) }
    observer.assertComplete()
}

/** This view and all views under it. */
fun views(view: View): List<View> =
    listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::nodes)

/**
 * The texts a screen shows: its text views' and its Compose nodes' (product cards). Compose lays out changed content
 * when it draws, and nothing draws here, so each Compose view is measured and laid out first, as Compose's own test
 * rule does before it reads.
 */
@OptIn(ExperimentalComposeUiApi::class)
fun shownTexts(root: View): List<String> = views(root).filter { it.isShown }.flatMap { view ->
    when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewRootForTest -> view.also { it.measureAndLayoutForTest() }.semanticsOwner.unmergedRootSemanticsNode.let(::nodes)
            .mapNotNull { node -> node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text } }
        else -> emptyList()
    }
}
