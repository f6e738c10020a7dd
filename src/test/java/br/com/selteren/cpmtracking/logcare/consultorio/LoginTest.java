/*
 * Tests Login on its own, without the test server. With no PIN stored, Login forwards to
 * FormularioUsuario and finishes. With a stored PIN, it opens Index only when the typed PIN
 * matches, and stays open after a wrong one.
 */
package br.com.selteren.cpmtracking.logcare.consultorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void semAtivacaoAbreFormularioUsuario() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();

        assertEquals(FormularioUsuario.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void pinGuardadoAbreIndexEOutroFica() {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes at once, so the pin is in place before Login reads it during setup.
        context.getSharedPreferences(context.getString(R.string.SHAREDPREF_SETTINGS), Context.MODE_PRIVATE)
                .edit().putString("pin", "1234").commit();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        EditText editPin = login.findViewById(R.id.editPin);

        editPin.setText("4321");
        login.findViewById(R.id.btnEntrar).performClick();
        assertEquals("Pin inválido. Tente novamente", ShadowToast.getTextOfLatestToast());
        // A wrong PIN starts no activity and does not finish Login, so the same instance can be
        // tried again below.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());

        editPin.setText("1234");
        login.findViewById(R.id.btnEntrar).performClick();
        assertEquals(Index.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
