package app.regex

/**
 * The ranges of [input] that lie between the matches of [regex], from [startIndex] on; with a [limit] above 0,
 * at most that many ranges, the last one holding the rest of the input. Like a split on the regex.
 */
class RegexFinder(
    private val input: CharSequence,
    private val regex: Regex,
    private val startIndex: Int = 0,
    private val limit: Int = 0
) : Sequence<IntRange> {

    fun input() = input

    fun startIndex() = startIndex

    fun limit() = limit

    // The next match from an index on, as its index and length
    fun matcher(): (CharSequence, Int) -> Pair<Int, Int>? = { text, from ->
        regex.find(text, from)?.let { it.range.first to it.value.length }
    }

    override fun iterator(): Iterator<IntRange> = MatchRangeIterator(this)
}
