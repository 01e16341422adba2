/*
 * Models the announcement info reply that Gson parses: a code and a message, and a Data wrapper
 * holding one AnnouncementInfoDTO with the announcement's type, frequency type, click behavior,
 * title, content and image DTO. There are no setters, since Gson fills the fields from same-named
 * JSON keys.
 */
package com.common.common.announcement.net;

/**
 * 公告信息接口的返回 (Gson 解析)
 */
public class AnnouncementGetInfoResponse {
    private String code;
    /**
     * msg has no getter and is only seen through toString.
     */
    private String msg;
    /**
     * Null when the reply has no data object, so check it before calling getAnnouncementInfoDTO.
     */
    private Data data;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        return "AnnouncementGetInfoResponse{code=" + code + ", msg=" + msg + ", data=" + data + "}";
    }

    public static class Data {
        private AnnouncementInfoDTO announcementInfoDTO;

        public AnnouncementInfoDTO getAnnouncementInfoDTO() {
            return announcementInfoDTO;
        }

        @Override
        public String toString() {
            return "Data{announcementInfoDTO=" + announcementInfoDTO + "}";
        }
    }

    public static class AnnouncementInfoDTO {
        /**
         * An int key absent from the reply stays 0, which matches none of the codes listed below.
         */
        private int id;
        // 1 文字公告, 2 图片公告
        private int announcementType;
        // 1 每次, 2 仅一次, 3 每天一次
        private int announcementFrequencyType;
        // 1 关闭弹窗并退出应用, 2 关闭弹窗
        private int clickBehavior;
        private String announcementTitle;
        private String announcementContent;
        /**
         * Null when the reply carries no image object, for example for a text announcement.
         */
        private AnnouncementImgDTO announcementImgDTO;

        public int getId() {
            return id;
        }

        public int getAnnouncementType() {
            return announcementType;
        }

        public int getAnnouncementFrequencyType() {
            return announcementFrequencyType;
        }

        public int getClickBehavior() {
            return clickBehavior;
        }

        public String getAnnouncementTitle() {
            return announcementTitle;
        }

        public String getAnnouncementContent() {
            return announcementContent;
        }

        public AnnouncementImgDTO getAnnouncementImgDTO() {
            return announcementImgDTO;
        }

        @Override
        public String toString() {
            // Title, content and image are left out of this text.
            return "AnnouncementInfoDTO{id=" + id + ", type=" + announcementType + ", frequencyType="
                    + announcementFrequencyType + ", clickBehavior=" + clickBehavior + "}";
        }
    }

    public static class AnnouncementImgDTO {
        /**
         * One picture string for each screen orientation; either one is null when its key is
         * absent.
         */
        private String verticalScreenPicture;
        private String horizontalScreenPicture;

        public String getVerticalScreenPicture() {
            return verticalScreenPicture;
        }

        public String getHorizontalScreenPicture() {
            return horizontalScreenPicture;
        }
    }
}
