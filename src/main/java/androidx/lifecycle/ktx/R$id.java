/*
 * Holds the generated integer resource id for the view tree lifecycle owner.
 */
package androidx.lifecycle.ktx;

public final class R$id {
    public static final int view_tree_lifecycle_owner = 2131231307;
}
