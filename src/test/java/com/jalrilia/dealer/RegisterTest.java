/*
 * Drives the registration screen through sign-up and activation. A shared helper fills in the
 * phone number and email and presses Register; the tests then type an activation code, or none,
 * and check the dialog message and what the shared preferences hold. The code to type is read back
 * from the base class's backend server by mobile number.
 */
package com.jalrilia.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import org.junit.Test;

public class RegisterTest extends BackendTestCase {

	/**
	 * Passes only if Register brings up the activation-code field, so callers start from a pending
	 * registration.
	 */
	private RegisterActivity registered() {
		RegisterActivity register = start(RegisterActivity.class);
		type(register, R.id.phone_number, "51112222");
		type(register, R.id.email, "new@example.com");
		click(register, "Register");
		assertNotNull(register.findViewById(R.id.activationCode));
		return register;
	}

	@Test
	public void registersAndActivatesWithTheTextedCode() {
		RegisterActivity register = registered();
		// The typed number is stored with 965 in front, so 51112222 becomes 96551112222, the same
		// number the sent code is looked up by.
		assertEquals("96551112222", prefs().getString("Mobile", null));
		assertEquals("new@example.com", prefs().getString("Email", null));

		type(register, R.id.activationCode, server.sentCode("96551112222"));
		click(register, "Activate");
		assertEquals("Your mobile number has been activated", message());
		assertEquals("5", prefs().getString("UserID", null));
		pressOk();
		assertTrue(register.isFinishing());
	}

	@Test
	public void wrongCodeDoesNotActivate() {
		RegisterActivity register = registered();
		String code = server.sentCode("96551112222");
		// Types 1000 unless that was the code sent, and then 1001, so the typed code never
		// matches.
		type(register, R.id.activationCode, code.equals("1000") ? "1001" : "1000");
		click(register, "Activate");
		assertEquals("Some problem occurred", message());
		assertNull(prefs().getString("UserID", null));
	}

	@Test
	public void emptyFieldsAreRejected() {
		RegisterActivity register = start(RegisterActivity.class);
		type(register, R.id.phone_number, "51112222");
		click(register, "Register");
		assertEquals("Please enter proper details", message());
		// With the email left empty, no activation field appears, so the form stays at its first
		// step.
		assertNull(register.findViewById(R.id.activationCode));

		register = registered();
		click(register, "Activate");
		assertEquals("Please enter proper details", message());
	}
}
