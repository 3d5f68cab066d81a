package testsupport

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.x99only.mobileapp.R
import org.robolectric.Robolectric

/** Hosts [fragment] in an AppCompat activity with the app's theme, resumed, as the app's main activity would. */
fun <F : Fragment> hostFragment(fragment: F): F {
    val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
    controller.get().setTheme(R.style.Theme_Nnco)
    val activity = controller.setup().get()
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    return fragment
}
