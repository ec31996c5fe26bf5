/*
 * Base for stored entities: a plain id column plus a locally generated key.
 */
package com.telnelia.doctor.database.beans;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class IdEntity implements Serializable {
    private static final long serialVersionUID = 4019782962893270965L;

    @DatabaseField
    public long id;
    /**
     * ORMLite assigns this value on insert.
     */
    @DatabaseField(generatedId = true, canBeNull = true)
    public long localId;
}
