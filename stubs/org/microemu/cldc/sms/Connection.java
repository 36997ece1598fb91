/*
 * Stand-in for the SMS network, which MicroEmulator's Connector loads by name for "sms://" URLs.
 * A text message to a subscriber number (ten digits between "sms://" and ":port") is delivered as
 * one line on standard output. A message to any other number is a paid service, which this
 * stand-in always answers unpaid: send throws an IOException and nothing is delivered.
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {

	public javax.microedition.io.Connection open(String name) throws IOException {
		return this;
	}

	public Message newMessage(String type) {
		return new Text();
	}

	public void send(Message msg) throws IOException {
		Text text = (Text) msg;
		String number = text.address.substring("sms://".length());
		if (number.indexOf(':') >= 0) {
			number = number.substring(0, number.indexOf(':'));
		}
		if (number.length() != 10 || !number.matches("[0-9]+")) {
			throw new IOException("Paid service " + number + ": the balance is unpaid");
		}
		System.out.println("SMS to " + text.address + ": " + text.payload);
	}

	public void close() {
	}

	private static class Text implements TextMessage {

		private String address;

		private String payload;

		public void setAddress(String addr) {
			address = addr;
		}

		public void setPayloadText(String data) {
			payload = data;
		}
	}
}
