/*
 * Maps review kinds to and from the wire codes "0", "1" and "2". create returns null for any other
 * code.
 */
package quavovex.a0001.Http.DataModel;

public enum ReviewType {
	home, menu, coupon;
	
	static public ReviewType create(String type) {
		if (type.equals("0")) {
			return home;
		} else
		if (type.equals("1")) {
			return menu;
		} else
		if (type.equals("2")) {
			return coupon;
		} else {
			return null;
		}
	}
	
	public String toValue() {
		if (this == home) {
			return "0";
		} else
		if (this == menu) {
			return "1";
		} else {
			return "2";
		}
	}
}
