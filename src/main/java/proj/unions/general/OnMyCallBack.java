/*
 * Callback carrying a sender class name, an int and a JSON payload, which may be null.
 */
package proj.unions.general;

import org.json.JSONObject;

public interface OnMyCallBack {
	void onReceive(String className, int classInstance, JSONObject out);
}
