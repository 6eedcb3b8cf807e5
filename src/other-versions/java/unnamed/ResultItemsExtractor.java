/*
 * Wraps a non-null ResponseEnvelope and returns its item entries as a new ArrayList on each
 * getItems call, or an empty list when the envelope has no container.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ResultItemsExtractor {
    public final ResponseEnvelope result;

    public ResultItemsExtractor(ResponseEnvelope result) {
        this.result = Objects.requireNonNull(result, "null reference");
    }

    public final List<Item> getItems() {
        ItemContainer container = result.B;
        ArrayList<Item> list;

        if (container != null) {
            list = new ArrayList<>();
            for (ItemEntry entry : (List<ItemEntry>) container.q) {
                list.add(entry);
            }
            return list;
        }
        return new ArrayList<>();
    }
}
