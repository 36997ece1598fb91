/*
 * Stand-in for the Wireless Messaging API (JSR 120), which no registry serves here: only the
 * members that Kalkulyator calls. The SMS network behind it is org.microemu.cldc.sms.Connection.
 */
package javax.wireless.messaging;

public interface Message {

	void setAddress(String addr);
}
