/*
 * Checks the resource wiring under Robolectric. Every constant in the app's R and the RecyclerView
 * library's R that resolves must name itself under the app's package, and every view binding must
 * inflate with the app theme.
 */
package com.zenrodex.secure

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ContextThemeWrapper
import androidx.viewbinding.ViewBinding
import com.zenrodex.secure.databinding.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    private val resources = RuntimeEnvironment.getApplication().resources

    @Test
    fun everyCommittedIdOfADefinedResourceNamesThatResource() {
        var resolved = 0
        for (rClass in listOf(R::class.java, androidx.recyclerview.R::class.java)) {
            // styleable is skipped because it holds int arrays and attribute indexes, which are
            // not resource ids.
            for (typeClass in rClass.declaredClasses.filter { it.simpleName != "styleable" }) {
                for (field in typeClass.declaredFields) {
                    val name = try {
                        resources.getResourceName(field.getInt(null))
                    } catch (e: Resources.NotFoundException) {
                        continue
                    }
                    assertEquals("com.zenrodex.secure:${typeClass.simpleName}/${field.name}", name)
                    resolved++
                }
            }
        }
        // The floor of 80 keeps the test from passing when almost nothing resolved.
        assertTrue("only $resolved ids resolved", resolved > 80)
    }

    @Test
    fun eachBindingBindsItsInflatedLayout() {
        // Inflating under AppTheme lets the theme attributes used by the layouts resolve.
        val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        val bindings: List<ViewBinding> = listOf(
            ActivityAdsBinding.inflate(inflater), ActivityHomeBinding.inflate(inflater),
            ActivitySplashBinding.inflate(inflater), DialogLangBinding.inflate(inflater),
            DialogServerBinding.inflate(inflater), DialogUpdateBinding.inflate(inflater),
            DisconnectDialogBinding.inflate(inflater),
        )
        bindings.forEach { assertNotNull(it.root) }
        // The disconnect dialog's button starts disabled with its progress bar shown, which
        // HomeActivityTest waits past.
        val disconnect = DisconnectDialogBinding.inflate(inflater)
        assertEquals(false, disconnect.btnDscnt.isEnabled)
        assertEquals(android.view.View.VISIBLE, disconnect.progressBar.visibility)
    }
}
