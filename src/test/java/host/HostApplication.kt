package host

import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import androidx.startup.AppInitializer
import org.robolectric.Robolectric

/**
 * The application object of every Robolectric run. Robolectric creates no content provider that the
 * manifest declares; a device does so before the application starts. This does the same, so the
 * manifest's InitializationProvider runs the app's initializers as it would on a device. Each test
 * is a new process start, so androidx.startup's record of what already ran is dropped first.
 */
class HostApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        val info = packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS)
        for (provider in info.providers.orEmpty()) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(provider.name) as Class<ContentProvider>
            Robolectric.setupContentProvider(type, provider.authority)
        }
    }
}
