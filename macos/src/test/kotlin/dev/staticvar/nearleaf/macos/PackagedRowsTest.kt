package dev.staticvar.nearleaf.macos

import dev.staticvar.nearleaf.appui.AppUpdateState
import dev.staticvar.nearleaf.appui.StartAtLoginState
import java.io.File
import kotlin.io.path.createTempDirectory
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

/**
 * The packaged-build rows' macOS side through the stand-in library of stubs/macos: the login item
 * and the updater. The library loads once per JVM, so these tests build it once and share it.
 */
class PackagedRowsTest {
    @BeforeTest
    fun packaged() {
        System.setProperty("compose.application.resources.dir", resources.path)
        System.setProperty("jpackage.app-version", "1.1.0")
    }

    @AfterTest
    fun unpackaged() {
        System.clearProperty("jpackage.app-path")
        System.clearProperty("jpackage.app-version")
    }

    @Test
    fun startAtLoginIsSetOnAndOffAndReadBackOnlyWhenPackaged() {
        assertNull(MacStartAtLogin().read())
        System.setProperty("jpackage.app-path", "/Applications/Nearleaf.app")
        // The stand-in keeps the login item in $HOME, which a JVM cannot move: keep the reader's own.
        val item = File(System.getenv("HOME") ?: ".", ".nearleaf-login-item")
        val before = item.takeIf { it.exists() }?.readBytes()
        try {
            val login = MacStartAtLogin()
            assertEquals(StartAtLoginState.On, login.set(true))
            assertEquals(StartAtLoginState.On, MacStartAtLogin().read())
            assertEquals(StartAtLoginState.Off, login.set(false))
            assertEquals(StartAtLoginState.Off, login.read())
        } finally {
            if (before != null) item.writeBytes(before) else item.delete()
        }
    }

    @Test
    fun aCheckFindsANewerVersionInTheFeedOrNoneAndInstallsIt() {
        val feed = File(resources, "update-feed")
        val updates = MacUpdates()
        feed.writeText("1.1.0\n")
        updates.check()
        assertEquals(AppUpdateState.UpToDate, updates.state.value)
        feed.writeText("1.2.0\n")
        updates.check()
        assertEquals(AppUpdateState.Ready("1.2.0"), updates.state.value)
        updates.install()
        assertEquals(AppUpdateState.Installing, updates.state.value)
    }

    private companion object {
        val resources: File by lazy {
            createTempDirectory("nearleaf-packaged").toFile().also {
                Runtime.getRuntime().addShutdownHook(Thread { it.deleteRecursively() })
                assertEquals(0, ProcessBuilder("sh", "../stubs/macos/build.sh", it.path).inheritIO().start().waitFor())
            }
        }
    }
}
