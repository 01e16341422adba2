package vastmodel;

import org.w3c.dom.Element;

/**
 * The content element of a <Creative>: <Linear>, <CompanionAds> or <NonLinearAds>.
 */
public class CreativeElement {
    private final Element element;

    public CreativeElement(Element element) {
        // A DOM element; toLinearCreative reads it only when it is a <Linear>.
        this.element = element;
    }

    public Element getElement() {
        return element;
    }
}
