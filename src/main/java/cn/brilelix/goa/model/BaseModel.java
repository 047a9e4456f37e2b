package cn.brilelix.goa.model;

import java.io.Serializable;

/**
 * Base of the reply models. It has no fields: each model declares its own status, desc and data.
 */
public class BaseModel implements Serializable {
}
