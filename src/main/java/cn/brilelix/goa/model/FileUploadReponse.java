package cn.brilelix.goa.model;

import java.util.List;

/**
 * Reply of the attachment upload ({status, desc, data}): one data entry per uploaded file.
 */
public class FileUploadReponse extends BaseModel {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * An uploaded file; it has the fields of an attachment (fileId, fileName, uri, suffix,
     * fileSize...), and is sent back as such when the form is saved.
     */
    public static class DataEntity extends DocumentAttachItem.DataEntity {
    }
}
