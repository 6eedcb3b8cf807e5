package unnamed

/** A text filled in later: the film screen's id and trailer, a source's address. */
class Link {
    @JvmField
    var value: String = ""
}
