package start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.caltano.x99only.mobileapp.App
import com.caltano.x99only.mobileapp.main.MainActivity
import java.io.File
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testsupport.AndroidKeyStoreStandIn
import testsupport.ManifestProviders

/**
 * Starts the app as a user would: the App class from the manifest, then MainActivity, with the
 * backend stand-in on localhost:8765 (the address the app's environment setting names). Not a test:
 * surefire skips it; run it by hand (see README, "Start") with the steps to perform:
 *
 *   -Dsteps="wait:2000;tap:Sign in;type:email=a@b.c;back"   or   -DstepsFile=path
 *
 * tap:X clicks the view whose id name or text is X (a Compose node by its text or content
 * description too); type:ID=TEXT types into an EditText (named by id name or hint); search:ID presses the keyboard's
 * search key in it; back presses back; wait:MS lets the main
 * looper and the app's background threads run. After each step it prints the screen: the
 * destination, the visible views with ids and texts, and the Compose nodes. -Dpng=FILE saves the
 * last screen as an image.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = App::class)
class StartRunner {
    private var backend: Process? = null

    @Before
    fun startBackend() {
        AndroidKeyStoreStandIn.install()
        if (System.getProperty("backend") == "none") return
        val script = generateSequence(File(System.getProperty("user.dir")).absoluteFile) { it.parentFile }
            .map { File(it, "stubs/backend/server.py") }.first { it.isFile }
        backend = ProcessBuilder("python3", script.path, "--port", "8765")
            .redirectError(ProcessBuilder.Redirect.INHERIT).start()
            .also { println("backend stand-in: " + it.inputStream.bufferedReader().readLine()) }
    }

    @After
    fun stopBackend() {
        backend?.destroy()
    }

    @Test
    fun run() {
        val steps = System.getProperty("stepsFile")?.let { File(it).readText() } ?: System.getProperty("steps", "")
        ManifestProviders.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle(activity, 500)
        println("== start"); dump(activity)
        for (step in steps.split(';', '\n').map { it.trim() }.filter { it.isNotEmpty() }) {
            val (verb, arg) = step.substringBefore(':') to step.substringAfter(':', "")
            when (verb) {
                "tap" -> check(tap(activity, arg)) { "nothing to tap named $arg" }
                "type" -> editText(activity, arg.substringBefore('=')).setText(arg.substringAfter('='))
                "search" -> editText(activity, arg).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
                "back" -> activity.onBackPressedDispatcher.onBackPressed()
                "wait" -> Unit
                else -> error("unknown step $step")
            }
            settle(activity, if (verb == "wait") arg.toLong() else 300)
            println("== $step"); dump(activity)
        }
        System.getProperty("png")?.let { png ->
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File(png).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screen saved to $png")
        }
    }

    /** Runs the main looper for [millis] of real time, so work posted from other threads lands. */
    private fun settle(activity: MainActivity, millis: Long) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        activity.window.decorView.let { it.measure(0, 0); it.requestLayout() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The windows a user sees: a showing dialog first, then the activity's. */
    private fun windows(activity: MainActivity): List<View> =
        listOfNotNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView, activity.window.decorView)

    private fun tap(activity: MainActivity, name: String): Boolean = windows(activity).any { tap(it, name) }

    /** The text box [key] names by its id name or hint. */
    private fun editText(activity: MainActivity, key: String): EditText =
        windows(activity).firstNotNullOf { w -> find(w) { it is EditText && (idName(it) == key || it.hint?.toString() == key) } } as EditText

    private fun tap(window: View, name: String): Boolean {
        find(window) { it.isShown && it.isClickable && (idName(it) == name || (it as? TextView)?.text?.toString() == name) }
            ?.let { return it.performClick() }
        find(window) { it.isShown && (it as? TextView)?.text?.toString() == name }
            ?.let { view -> generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable }?.let { return it.performClick() } }
        // A clickable span whose text is the name (a link inside a longer text).
        find(window) { v -> v.isShown && ((v as? TextView)?.text as? Spanned)?.let { t -> t.getSpans(0, t.length, ClickableSpan::class.java)
            .any { t.substring(t.getSpanStart(it), t.getSpanEnd(it)) == name } } == true }
            ?.let { v -> val t = (v as TextView).text as Spanned
                t.getSpans(0, t.length, ClickableSpan::class.java).first { t.substring(t.getSpanStart(it), t.getSpanEnd(it)) == name }.onClick(v); return true }
        for (root in composeRoots(window)) {
            val node = nodes(root.semanticsOwner.unmergedRootSemanticsNode).firstOrNull { label(it) == name && it.config.getOrNull(SemanticsActions.OnClick) != null }
                ?: nodes(root.semanticsOwner.unmergedRootSemanticsNode).firstOrNull { label(it) == name }
                    ?.let { n -> generateSequence(n) { it.parent }.firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null } }
            node?.config?.getOrNull(SemanticsActions.OnClick)?.action?.let { return it() }
        }
        return false
    }

    private fun dump(activity: MainActivity) {
        runCatching { println("destination: " + activity.navController().currentDestination?.label) }
        fun walk(view: View, depth: Int) {
            if (!view.isShown) return
            val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }
            if (view.id != View.NO_ID || text != null) {
                println("  ".repeat(depth) + view.javaClass.simpleName + (idName(view)?.let { " #$it" } ?: "") +
                    (text?.let { " \"$it\"" } ?: "") + if (view.isClickable) " [tap]" else "")
            }
            if (view is ViewRootForTest) {
                nodes(view.semanticsOwner.unmergedRootSemanticsNode).mapNotNull(::label).distinct()
                    .forEach { println("  ".repeat(depth + 1) + "compose \"$it\"") }
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i), depth + 1)
        }
        windows(activity).forEach { walk(it, 0) }
    }

    private fun idName(view: View): String? =
        if (view.id == View.NO_ID) null else runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()

    private fun find(view: View, test: (View) -> Boolean): View? {
        if (test(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), test)?.let { return it }
        return null
    }

    private fun composeRoots(view: View): List<ViewRootForTest> =
        (if (view is ViewRootForTest && view.isShown) listOf(view) else emptyList()) +
            ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { composeRoots(g.getChildAt(it)) } } ?: emptyList())

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::nodes)

    private fun label(node: SemanticsNode): String? =
        node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
            ?: node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")
}
