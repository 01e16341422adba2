package vastmodel;

import java.util.List;

/**
 * The <Creatives> of an ad, in document order.
 */
public class Creatives {
    private final List<Creative> list;

    public Creatives(List<Creative> list) {
        // The list is kept as given, not copied; VastDocument passes an empty list when there are
        // no creatives.
        this.list = list;
    }

    public List<Creative> getList() {
        return list;
    }
}
