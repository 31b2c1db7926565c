/*
 * Holds seventeen mutable fields for one theme record: a nullable Long id and an int adverThemeId,
 * several strings for names, URLs, paths, detail and comment, start and end times kept as text,
 * int playtime, version and type, and one boolean flag. Values go in through the single all-field
 * constructor or the setters and come out through the getters. Nothing is validated, defaulted or
 * derived along the way. toString renders every field for logging.
 */
package app.data.entity;

public class AdverThemeInfo {

    public int getAdverThemeId() {
        return adverThemeId;
    }

    public void setAdverThemeId(int adverThemeId) {
        this.adverThemeId = adverThemeId;
    }

    /**
     * id is boxed, so it can be null whenever the constructor was passed null. Callers unboxing it
     * into a long must check it first, because adverThemeId, the other identifier, is a primitive
     * and can never be null.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAdverThemeComment() {
        return adverThemeComment;
    }

    public void setAdverThemeComment(String adverThemeComment) {
        this.adverThemeComment = adverThemeComment;
    }

    public String getAdverThemeDetail() {
        return adverThemeDetail;
    }

    public void setAdverThemeDetail(String adverThemeDetail) {
        this.adverThemeDetail = adverThemeDetail;
    }

    /**
     * End and start times are plain strings with no parsing or ordering check between them. Any
     * comparison, or the rule that start comes before end, is left to callers.
     */
    public String getAdverThemeEndTime() {
        return adverThemeEndTime;
    }

    public void setAdverThemeEndTime(String adverThemeEndTime) {
        this.adverThemeEndTime = adverThemeEndTime;
    }

    public String getAdverThemeName() {
        return adverThemeName;
    }

    public void setAdverThemeName(String adverThemeName) {
        this.adverThemeName = adverThemeName;
    }

    /**
     * The Two name and URL are independent of the first pair. Setting one pair leaves the other
     * untouched, and nothing copies one into the other.
     */
    public String getAdverThemeNameTwo() {
        return adverThemeNameTwo;
    }

    public void setAdverThemeNameTwo(String adverThemeNameTwo) {
        this.adverThemeNameTwo = adverThemeNameTwo;
    }

    public String getAdverThemePhotoPath() {
        return adverThemePhotoPath;
    }

    public void setAdverThemePhotoPath(String adverThemePhotoPath) {
        this.adverThemePhotoPath = adverThemePhotoPath;
    }

    public int getAdverThemePlaytime() {
        return adverThemePlaytime;
    }

    public void setAdverThemePlaytime(int adverThemePlaytime) {
        this.adverThemePlaytime = adverThemePlaytime;
    }

    public String getAdverThemeSkinPath() {
        return adverThemeSkinPath;
    }

    public void setAdverThemeSkinPath(String adverThemeSkinPath) {
        this.adverThemeSkinPath = adverThemeSkinPath;
    }

    public String getAdverThemeStartTime() {
        return adverThemeStartTime;
    }

    public void setAdverThemeStartTime(String adverThemeStartTime) {
        this.adverThemeStartTime = adverThemeStartTime;
    }

    public int getAdverThemeType() {
        return adverThemeType;
    }

    public void setAdverThemeType(int adverThemeType) {
        this.adverThemeType = adverThemeType;
    }

    public String getAdverThemeUrl() {
        return adverThemeUrl;
    }

    public void setAdverThemeUrl(String adverThemeUrl) {
        this.adverThemeUrl = adverThemeUrl;
    }

    public String getAdverThemeUrlTwo() {
        return adverThemeUrlTwo;
    }

    public void setAdverThemeUrlTwo(String adverThemeUrlTwo) {
        this.adverThemeUrlTwo = adverThemeUrlTwo;
    }

    public int getAdverThemeVersion() {
        return adverThemeVersion;
    }

    public void setAdverThemeVersion(int adverThemeVersion) {
        this.adverThemeVersion = adverThemeVersion;
    }

    public String getBannerUrls() {
        return bannerUrls;
    }

    public void setBannerUrls(String bannerUrls) {
        this.bannerUrls = bannerUrls;
    }

    /**
     * Returns the flag exactly as last stored. No code here updates it from adverThemeVersion or
     * any other field.
     */
    public boolean getThemeNotNeedUpdates() {
        return this.themeNotNeedUpdates;
    }

    public void setThemeNotNeedUpdates(boolean themeNotNeedUpdates) {
        this.themeNotNeedUpdates = themeNotNeedUpdates;
    }

    /**
     * The label printed is TabAdverThemeInfo. String fields are wrapped in single quotes, so an
     * unset name prints as adverThemeName='null', while the ints and the flag print bare.
     */
    @Override
    public String toString() {
        return "TabAdverThemeInfo{" +
                "id=" + id +
                ", adverThemeId=" + adverThemeId +
                ", bannerUrls='" + bannerUrls + '\'' +
                ", adverThemeDetail='" + adverThemeDetail + '\'' +
                ", adverThemeComment='" + adverThemeComment + '\'' +
                ", adverThemeName='" + adverThemeName + '\'' +
                ", adverThemeUrl='" + adverThemeUrl + '\'' +
                ", adverThemeNameTwo='" + adverThemeNameTwo + '\'' +
                ", adverThemeUrlTwo='" + adverThemeUrlTwo + '\'' +
                ", adverThemePlaytime=" + adverThemePlaytime +
                ", adverThemeVersion=" + adverThemeVersion +
                ", adverThemePhotoPath='" + adverThemePhotoPath + '\'' +
                ", adverThemeStartTime='" + adverThemeStartTime + '\'' +
                ", adverThemeEndTime='" + adverThemeEndTime + '\'' +
                ", adverThemeType=" + adverThemeType +
                ", adverThemeSkinPath='" + adverThemeSkinPath + '\'' +
                ", themeNotNeedUpdates=" + themeNotNeedUpdates +
                '}';
    }

    /**
     * Declaration order matches the constructor's parameter order and toString's output order.
     * Keeping the three in step makes a new field easy to place correctly.
     */
    private Long id;
    private int adverThemeId;
    private String bannerUrls;
    private String adverThemeDetail;
    private String adverThemeComment;
    private String adverThemeName;
    private String adverThemeUrl;
    private String adverThemeNameTwo;
    private String adverThemeUrlTwo;
    private int adverThemePlaytime;
    private int adverThemeVersion;
    private String adverThemePhotoPath;
    private String adverThemeStartTime;
    private String adverThemeEndTime;
    private int adverThemeType;
    private String adverThemeSkinPath;
    private boolean themeNotNeedUpdates;

    /**
     * The only constructor: there is no no-arg form, so every instance is created with all
     * seventeen values, and unknown ones must be passed explicitly as null, 0 or false. Arguments
     * are stored as given, with no checks. Many neighbours share a type, such as the name, URL and
     * path strings, so swapped arguments still compile.
     */
    public AdverThemeInfo(Long id, int adverThemeId, String bannerUrls,
            String adverThemeDetail, String adverThemeComment, String adverThemeName,
            String adverThemeUrl, String adverThemeNameTwo, String adverThemeUrlTwo,
            int adverThemePlaytime, int adverThemeVersion, String adverThemePhotoPath,
            String adverThemeStartTime, String adverThemeEndTime, int adverThemeType,
            String adverThemeSkinPath, boolean themeNotNeedUpdates) {
        this.id = id;
        this.adverThemeId = adverThemeId;
        this.bannerUrls = bannerUrls;
        this.adverThemeDetail = adverThemeDetail;
        this.adverThemeComment = adverThemeComment;
        this.adverThemeName = adverThemeName;
        this.adverThemeUrl = adverThemeUrl;
        this.adverThemeNameTwo = adverThemeNameTwo;
        this.adverThemeUrlTwo = adverThemeUrlTwo;
        this.adverThemePlaytime = adverThemePlaytime;
        this.adverThemeVersion = adverThemeVersion;
        this.adverThemePhotoPath = adverThemePhotoPath;
        this.adverThemeStartTime = adverThemeStartTime;
        this.adverThemeEndTime = adverThemeEndTime;
        this.adverThemeType = adverThemeType;
        this.adverThemeSkinPath = adverThemeSkinPath;
        this.themeNotNeedUpdates = themeNotNeedUpdates;
    }

}
