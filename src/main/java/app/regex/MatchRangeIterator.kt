package app.regex

class MatchRangeIterator internal constructor(private val owner: RegexFinder) : Iterator<IntRange> {
    private var nextRange: IntRange? = null  // will be non-null at [state] == 1 only
    private var matchIndex = 0
    private var state = -1  // -1 -- unknown, 0 -- no more ranges, 1 -- have nextRange
    private var searchStart: Int = owner.startIndex().coerceIn(0, owner.input().length)
    private var searchPos: Int = searchStart

    private fun computeNext() {
        if (searchPos < 0) {
            state = 0
            nextRange = null
            return
        }

        val limit = owner.limit()

        val inLimit = limit <= 0 || ++matchIndex < owner.limit()

        if (inLimit && searchPos <= owner.input().length) {
            val match = owner.matcher()(owner.input(), searchPos)  // next match
            if (match != null) {

                val (index, length) = match

                nextRange = searchStart until index
                searchStart = index + length
                // Next search starts from the position after this match if it's empty.
                searchPos = if (length == 0) searchStart + 1 else searchStart

                state = 1
                return
            }
        }

        // If no match found or the limit reached, the rest of the input is the last range.
        nextRange = IntRange(searchStart, owner.input().lastIndex)
        searchPos = -1
        state = 1
    }

    override fun hasNext(): Boolean {
        if (state == -1)
            computeNext()
        return state == 1
    }

    override fun next(): IntRange {
        if (state == -1)
            computeNext()
        if (state == 0)
            throw NoSuchElementException()
        val result = nextRange as IntRange
        nextRange = null
        state = -1
        return result
    }
}
