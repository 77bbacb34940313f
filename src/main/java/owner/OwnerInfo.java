package owner;

import java.io.Serializable;

/**
 * The owner of a PermissionRecord. Serializable, so Parcel.writeValue can carry it.
 */
public class OwnerInfo implements Serializable {
}
