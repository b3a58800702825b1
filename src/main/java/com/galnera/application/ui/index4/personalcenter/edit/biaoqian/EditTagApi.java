package com.galnera.application.ui.index4.personalcenter.edit.biaoqian;

import com.hjq.http.config.IRequestApi;

/**
 * Sets the user's personal tags (comma-separated tag ids) on the shared profile path.
 */
public final class EditTagApi implements IRequestApi {

    /**
     * The field name is the posted parameter name, so it must stay tag_ids for the profile path to
     * read it.
     */
    private String tag_ids;

    public EditTagApi setParameters(String tags_id) {
        this.tag_ids = tags_id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/profile";
    }
}
