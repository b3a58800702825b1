/*
 * Builds a paged request to api/task/getTaskList and defines the Bean that each returned task
 * entry is read into. The caller supplies type_id and page through setParameters. No setter
 * touches plat or listrow, so every request built here keeps plat at 1 and asks for 10 rows per
 * page.
 */
package com.galnera.application.ui.index4.task;

import com.hjq.http.config.IRequestApi;

public final class TaskApi implements IRequestApi {


    /**
     * Starts at 1, and no method changes it, so it is sent unchanged on every request.
     */
    private int plat=1;
    private int type_id;
    private int page;
    /**
     * Page size sent with each request; fixed at 10 because nothing else writes it.
     */
    private int listrow=10;

    /**
     * Sets the task type and the page together and returns this for chaining. No range check is
     * made, so a zero or negative page is sent exactly as given.
     */
    public TaskApi setParameters(int type_id,int page){
        this.type_id=type_id;
        this.page=page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/task/getTaskList";
    }
    /**
     * Plain holder for one task entry, with a getter and a setter for each field and no other
     * logic. Int fields never filled stay 0 and String fields stay null, so callers reading image,
     * name or jump_url must allow for null.
     */
    public static final class Bean {

        private int id;
        private int type_id;
        private String image;
        private String name;
        private String exp;
        private int number;
        private String jump_url;
        private int url_type;
        private int pace;
        private int is_finish;
        private int finish_number;
        private int is_reward;
        private String pace_txt;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType_id() {
            return type_id;
        }

        public void setType_id(int type_id) {
            this.type_id = type_id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getExp() {
            return exp;
        }

        public void setExp(String exp) {
            this.exp = exp;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getJump_url() {
            return jump_url;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }

        public int getUrl_type() {
            return url_type;
        }

        public void setUrl_type(int url_type) {
            this.url_type = url_type;
        }

        public int getPace() {
            return pace;
        }

        public void setPace(int pace) {
            this.pace = pace;
        }

        public int getIs_finish() {
            return is_finish;
        }

        public void setIs_finish(int is_finish) {
            this.is_finish = is_finish;
        }

        public int getFinish_number() {
            return finish_number;
        }

        public void setFinish_number(int finish_number) {
            this.finish_number = finish_number;
        }

        public int getIs_reward() {
            return is_reward;
        }

        public void setIs_reward(int is_reward) {
            this.is_reward = is_reward;
        }

        public String getPace_txt() {
            return pace_txt;
        }

        public void setPace_txt(String pace_txt) {
            this.pace_txt = pace_txt;
        }
    }
}
