/*
 * Immutable value holding one permission's name, whether it is granted, and whether a rationale
 * should be shown; equality and hashing cover all three fields, so two results match only when
 * every field matches.
 */
package com.eltator.twpermissions;

public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted) {
        // The two-argument form always leaves the rationale flag false.
        this(name, granted, false);
    }

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Permission that = (Permission) o;

        if (granted != that.granted) return false;
        if (shouldShowRequestPermissionRationale != that.shouldShowRequestPermissionRationale) {
            return false;
        }
        // Precondition: name must be non-null here, or this line throws NullPointerException.
        return name.equals(that.name);
    }

    @Override public int hashCode() {
        // Same hash recipe as equals' fields: with name "A", granted true, rationale false, the
        // result is (hash("A") * 31 + 1) * 31 + 0.
        int result = name.hashCode();
        result = 31 * result + (granted ? 1 : 0);
        result = 31 * result + (shouldShowRequestPermissionRationale ? 1 : 0);
        return result;
    }

    @Override public String toString() {
        return "Permission{"
                + "name='"
                + name
                + '\''
                + ", granted="
                + granted
                + ", shouldShowRequestPermissionRationale="
                + shouldShowRequestPermissionRationale
                + '}';
    }

}
