// Stand-in for a class of the outside in-app billing library (not served anywhere): the common
// base of the result listeners.
package jp.quatenex.common.android.billing;

public interface ActionListener {
}
