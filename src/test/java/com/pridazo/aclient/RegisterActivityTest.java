/*
 * Runs the registration form end to end against a real SOAP server over HTTP: CreateUserServer,
 * started once per class in its own JVM on Constant.WS_URL's port. Each test opens the form from
 * the login screen, fills it and accepts; accept() then pumps the main looper until the progress
 * dialog closes, so the reply is handled on Robolectric's main thread. The server keeps its users
 * in memory across the whole class, so each test uses its own user id, and the last test stops and
 * restarts it to cover a refused connection.
 */
package com.pridazo.aclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.File;
import java.net.ConnectException;
import java.net.Socket;
import java.net.URI;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registration against the createUser stand-in in stubs/, started at Constant.WS_URL's port. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
	private static Process server;

	@BeforeClass
	public static void startServer() throws Exception {
		// getPort gives -1 when WS_URL names no explicit port, so the URL must carry one for the
		// server to bind.
		int port = URI.create(Constant.WS_URL).getPort();
		// Uses the same JDK that runs the tests; launching a single .java source file this way
		// needs Java 11 or later.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// The script path is relative to the working directory, so tests must run from the project
		// root; inheritIO sends the server's output to the test log.
		server = new ProcessBuilder(java, "stubs/ws/CreateUserServer.java", String.valueOf(port)).inheritIO().start();
		// Polls every 100 ms for up to 30 s until a TCP connection to the port succeeds.
		for (long end = System.currentTimeMillis() + 30000; ; Thread.sleep(100)) {
			try (Socket socket = new Socket("127.0.0.1", port)) {
				return;
			} catch (ConnectException e) {
				// Fails early if the process has died, for example when the port is already in
				// use.
				assertTrue("the stand-in did not start", server.isAlive() && System.currentTimeMillis() < end);
			}
		}
	}

	@AfterClass
	public static void stopServer() throws InterruptedException {
		server.destroy();
		// Waiting for exit makes sure the old process has ended before startServer runs again.
		server.waitFor();
	}

	private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
	private Intent form;
	private ActivityController<RegisterActivity> controller;
	private RegisterActivity register;

	/** Opens the form from the login screen and fills it in. */
	private void fill(String id, String name, String surname, String mail, boolean policy) {
		MainActivityTest.click(main, R.string.btn_register);
		form = shadowOf(main).getNextStartedActivityForResult().intent;
		controller = Robolectric.buildActivity(RegisterActivity.class, form).setup();
		register = controller.get();
		((TextView) register.findViewById(R.id.txtIdUser)).setText(id);
		((TextView) register.findViewById(R.id.txtUserName)).setText(name);
		((TextView) register.findViewById(R.id.txtUserSurname)).setText(surname);
		((TextView) register.findViewById(R.id.txtUserMail)).setText(mail);
		((CheckBox) register.findViewById(R.id.chbPolitcs)).setChecked(policy);
	}

	/** Accepts the form, waits for WsServiceAsync's reply and hands the result to the login screen. */
	private void accept() throws InterruptedException {
		MainActivityTest.click(register, R.string.btn_acept);
		// The dialog is up right after the click, so the request runs in the background.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Robolectric runs tasks posted to the main looper only when it is idled, so the loop
		// idles every 20 ms until the dialog is dismissed, giving up after 10 s.
		for (long end = System.currentTimeMillis() + 10000; register.getProDialog().isShowing(); Thread.sleep(20)) {
			assertTrue("no reply", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Only a finished form has a result to hand back to the login screen.
		if (register.isFinishing()) {
			shadowOf(main).receiveResult(form, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
		}
	}

	@Test
	public void registersANewUserOnceThenReportsTheServiceError() throws Exception {
		fill("user1", "Ana", "Pérez", "ana@example.com", true);
		accept();
		assertTrue(register.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
		assertEquals(Constant.TXT_OK, shadowOf(register).getResultIntent().getStringExtra(Constant.TXT_PUT_CORRECT));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Usuario creado correctamente."));

		// Sending the same id again makes the server answer KO, which the form shows as an
		// "Error:" toast and stays open.
		fill("user1", "Ana", "Pérez", "ana@example.com", true);
		accept();
		assertFalse(register.isFinishing());
		assertEquals("Error:El usuario user1 ya está registrado", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusesTheFormWithoutPolicyOrWithAnEmptyField() {
		fill("user2", "Ana", "Pérez", "ana@example.com", false);
		// Both refusals happen before any request is made, so no dialog is ever created.
		MainActivityTest.click(register, R.string.btn_acept);
		assertEquals("Debe aceptar las políticas de privacidad", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		// A surname of only spaces counts as empty.
		fill("user2", "Ana", "   ", "ana@example.com", true);
		MainActivityTest.click(register, R.string.btn_acept);
		assertEquals("Debe cumplimentar todos los campos.", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void leavingTheFormWhileTheRequestRunsDoesNotCrash() throws Exception {
		fill("user5", "Ana", "Pérez", "ana@example.com", true);
		MainActivityTest.click(register, R.string.btn_acept);
		// Destroys the form while its request is still in flight.
		controller.destroy();
		FutureTask<Void> afterRequest = new FutureTask<>(() -> null);
		// SERIAL_EXECUTOR runs its tasks one at a time in order; the test relies on the request
		// being queued there, so this no-op finishes only after the request's background work.
		AsyncTask.SERIAL_EXECUTOR.execute(afterRequest);
		afterRequest.get(10, TimeUnit.SECONDS);
		// Delivers the request's posted result to the destroyed form, which must clear its dialog
		// rather than crash.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(register.getProDialog());
	}

	@Test
	public void wsServiceReturnsTheReplyOrTheErrorMessageAndAFailedCallKeepsTheFormOpen() throws Exception {
		WsService ws = new WsService();
		// Called directly, WsService returns the service's raw reply string.
		assertEquals("OK||Usuario user3 registrado", ws.createUser("user3", "Ana", "Pérez", "",
				Constant.WS_VAL_USERADDRESS, "ana@example.com", Constant.WS_VAL_USERPHONE, Constant.WS_VAL_USERPWD));

		stopServer();
		try {
			// With the server down, createUser returns the exception's message instead of
			// throwing.
			assertEquals("Connection refused", ws.createUser("user4", "Ana", "Pérez", "",
					Constant.WS_VAL_USERADDRESS, "ana@example.com", Constant.WS_VAL_USERPHONE, Constant.WS_VAL_USERPWD));
			fill("user4", "Ana", "Pérez", "ana@example.com", true);
			accept();
			assertFalse(register.isFinishing());
		} finally {
			// Restarts the server so later tests still have one; stopServer in AfterClass then
			// ends the new process.
			startServer();
		}
	}
}
