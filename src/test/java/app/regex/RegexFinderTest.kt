/*
 * Tests RegexFinder, which yields the index ranges of the text between regex matches; pieces turns
 * those ranges into substrings.
 */
package app.regex

import org.junit.Assert.assertEquals
import org.junit.Test

class RegexFinderTest {

    private fun pieces(text: String, pattern: String, startIndex: Int = 0, limit: Int = 0) =
        RegexFinder(text, Regex(pattern), startIndex, limit).map { text.substring(it) }.toList()

    @Test
    fun rangesLieBetweenTheMatches() {
        // The trailing comma in the nine-character text leaves the empty range 9..8 last.
        assertEquals(listOf(0..2, 5..7, 9..8), RegexFinder("one, two,", Regex(",\\s*")).toList())
    }

    @Test
    fun limitLeavesTheRestAsTheLastRange() {
        assertEquals(listOf("a", "b", "c;d"), pieces("a;b;c;d", ";", limit = 3))
    }

    @Test
    fun startIndexSkipsTheTextBeforeIt() {
        assertEquals(listOf("b", "c"), pieces("a;b;c", ";", startIndex = 2))
    }

    @Test
    fun emptyMatchDoesNotStopTheWalk() {
        // x* matches the empty string at every position, yet the walk still moves on one character
        // each time.
        assertEquals(listOf("", "a", "b", "c", ""), pieces("abc", "x*"))
    }

    @Test
    fun textWithoutMatchIsOneRange() {
        assertEquals(listOf("plain text"), pieces("plain text", ";"))
    }
}
