/*
 * Checks that the generated Compose resources load. Every string accessor is found by reflection
 * and must read back as non-blank text, one formatted string must carry its arguments, and one
 * vector drawable must decode. The string list is built in the test instance by calling each
 * static getter with Res.string, so there is no hand-kept list of keys.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.ui.unit.Density
import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.search_match_of
import dev.staticvar.nearleaf.appui.resources.signature_shreyansh
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.decodeToImageVector
import org.jetbrains.compose.resources.getDrawableResourceBytes
import org.jetbrains.compose.resources.getString
import org.jetbrains.compose.resources.getSystemResourceEnvironment

class AppResourcesTest {
    /** Every accessor of the generated string files, found through their getters. */
    private val strings: List<StringResource> =
        listOf("String0_commonMainKt", "String1_commonMainKt", "String2_commonMainKt", "String3_commonMainKt")
            .flatMap { Class.forName("dev.staticvar.nearleaf.appui.resources.$it").methods.toList() }
            .filter { it.returnType == StringResource::class.java }
            .map { it.invoke(null, Res.string) as StringResource }

    @Test
    fun everyStringReadsBackAndTheSignatureLoads() = runBlocking {
        // Counting distinct keys means an accessor repeated across classes is not counted twice.
        // Adding or removing a string means changing 375.
        assertEquals(375, strings.map { it.key }.toSet().size)
        for (string in strings) {
            assertTrue(getString(string).isNotBlank(), string.key)
        }
        val count = getString(Res.string.search_match_of, 3, 7)
        // Only the presence of both numbers is checked, so the assertion holds whatever word order
        // the resource uses.
        assertTrue("3" in count && "7" in count, count)

        val signature = getDrawableResourceBytes(getSystemResourceEnvironment(), Res.drawable.signature_shreyansh)
            .decodeToImageVector(Density(1f))
        // A positive viewport width shows that the drawable's bytes were parsed as a vector.
        assertTrue(signature.viewportWidth > 0f)
    }
}
