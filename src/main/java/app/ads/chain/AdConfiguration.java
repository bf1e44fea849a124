package app.ads.chain;

/**
 * How a native ad is laid out: a layout, or a template id that the renderer resolves to the
 * SDK's native-ad layout, and the ids of the views that the renderers fill.
 */
public class AdConfiguration {

    private int layoutId;
    private final int templateId;
    private int sourceViewId;
    private int titleViewId;
    private int packageViewId;
    private int urlViewId;
    private int versionViewId;
    private int iconViewId;
    private int containerViewId;

    public AdConfiguration(int layoutId, int templateId) {
        this.layoutId = layoutId;
        this.templateId = templateId;
    }

    /** Takes a layout and the ids of its views, in the order of the getters below. */
    public void setLayout(int layoutId, int sourceViewId, int titleViewId, int packageViewId, int urlViewId,
                          int versionViewId, int iconViewId, int containerViewId) {
        this.layoutId = layoutId;
        this.sourceViewId = sourceViewId;
        this.titleViewId = titleViewId;
        this.packageViewId = packageViewId;
        this.urlViewId = urlViewId;
        this.versionViewId = versionViewId;
        this.iconViewId = iconViewId;
        this.containerViewId = containerViewId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getTemplateId() {
        return templateId;
    }

    public int getSourceViewId() {
        return sourceViewId;
    }

    public int getTitleViewId() {
        return titleViewId;
    }

    public int getPackageViewId() {
        return packageViewId;
    }

    public int getUrlViewId() {
        return urlViewId;
    }

    public int getVersionViewId() {
        return versionViewId;
    }

    public int getIconViewId() {
        return iconViewId;
    }

    public int getContainerViewId() {
        return containerViewId;
    }
}
