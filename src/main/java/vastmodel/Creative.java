/*
 * Holds one creative's content element for callers that read its parts later.
 */
package vastmodel;

/**
 * One <Creative> of an ad.
 */
public class Creative {
    private final CreativeElement element;

    public Creative(CreativeElement element) {
        this.element = element;
    }

    public CreativeElement getElement() {
        return element;
    }
}
