// Stands in for the YD ad SDK's MediaReturnMaterialBean (com.yd.saas, not served here): the
// creative's texts and links, serialised for a material report.
package com.yd.saas.base.bean;

public class MediaReturnMaterialBean {
    private String title;
    private String desc;
    private String appName;
    private String imageUrl;
    private String videoUrl;
    private String deeplinkUrl;
    private String landingPageUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setDeeplinkUrl(String deeplinkUrl) {
        this.deeplinkUrl = deeplinkUrl;
    }

    public void setLandingPageUrl(String landingPageUrl) {
        this.landingPageUrl = landingPageUrl;
    }
}
