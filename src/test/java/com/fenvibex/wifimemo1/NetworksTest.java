/*
 * Robolectric tests for the saved-networks tab and AddNetwork, checked through the
 * "networkAliases" file, the rows' alias and SSID texts, and the toasts. The file maps each alias
 * to its SSID. Its toString output pins down the whole content in one assertion.
 */
package com.fenvibex.wifimemo1;

import static com.fenvibex.wifimemo1.Robo.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NetworksTest {

    private static String alias(ActivityController<MainActivity> main, int position) {
        return ((TextView) row(main.get(), R.id.recyclerViewNetworks, position).findViewById(R.id.textViewNetworkAlias)).getText().toString();
    }

    /**
     * Opens AddNetwork with the same two extras a row tap sends, for editing an existing pair.
     */
    private static AddNetwork edit(String alias, String ssid) {
        Intent intent = new Intent(app(), AddNetwork.class).putExtra("networkAlias", alias).putExtra("networkName", ssid);
        return Robolectric.buildActivity(AddNetwork.class, intent).setup().get();
    }

    @Test
    public void fabSavesTheNetworkUnderItsName() {
        ActivityController<MainActivity> main = main();
        // The networks tab starts empty, so its hint shows until the first save.
        showNetworksTab(main);
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.text_networks).getVisibility());

        AddNetwork add = addNetwork(main, "My home", "Home");

        assertEquals(app().getString(R.string.network_saved), toast());
        assertTrue(add.isFinishing());
        // Saving stores exactly one pair, alias to SSID.
        assertEquals("{My home=Home}", prefs("networkAliases").getAll().toString());
        assertEquals("My home", alias(main, 0));
        assertEquals("Home", ((TextView) row(main.get(), R.id.recyclerViewNetworks, 0).findViewById(R.id.textViewNetworkName)).getText().toString());
        assertEquals(View.GONE, main.get().findViewById(R.id.text_networks).getVisibility());
    }

    @Test
    public void listIsSortedByAliasIgnoringCase() {
        // Plain string order would put "Office" first; the expected order attic, home, Office
        // shows that case is ignored.
        prefs("networkAliases").edit().putString("home", "H").putString("Office", "O").putString("attic", "A").apply();
        ActivityController<MainActivity> main = main();
        showNetworksTab(main);
        assertEquals("attic", alias(main, 0));
        assertEquals("home", alias(main, 1));
        assertEquals("Office", alias(main, 2));
    }

    @Test
    public void tappingRowEditsAndRenames() {
        prefs("networkAliases").edit().putString("My home", "Home").apply();
        ActivityController<MainActivity> main = main();
        showNetworksTab(main);
        // A row tap opens AddNetwork with the alias in the name field and the SSID on the network
        // button.
        row(main.get(), R.id.recyclerViewNetworks, 0).performClick();
        AddNetwork edit = next(AddNetwork.class).get();
        assertEquals("My home", text(edit, R.id.editText2));
        assertEquals("Home", text(edit, R.id.button2));

        // Changing only the SSID keeps the alias key and gives the update toast.
        typeNetwork(edit, R.id.button2, "Home5G");
        tickMark(edit);
        assertEquals(app().getString(R.string.updated_network), toast());
        assertEquals("{My home=Home5G}", prefs("networkAliases").getAll().toString());

        edit = edit("My home", "Home5G");
        ((EditText) edit.findViewById(R.id.editText2)).setText("Flat");
        tickMark(edit);
        assertEquals(app().getString(R.string.updated_saving_name), toast());
        assertEquals("{Flat=Home5G}", prefs("networkAliases").getAll().toString());
    }

    @Test
    public void addNetworkRefusesMissingNameNetworkAndASecondNetworkWithoutPremium() {
        AddNetwork add = Robolectric.buildActivity(AddNetwork.class).setup().get();
        // A network without a name is refused, then a name without a network.
        typeNetwork(add, R.id.button2, "Home");
        tickMark(add);
        assertEquals(app().getString(R.string.enter_name), toast());

        add = Robolectric.buildActivity(AddNetwork.class).setup().get();
        ((EditText) add.findViewById(R.id.editText2)).setText("My home");
        tickMark(add);
        assertEquals(app().getString(R.string.select_network_to_be_saved), toast());
        assertTrue(prefs("networkAliases").getAll().isEmpty());

        prefs("networkAliases").edit().putString("My home", "Home").apply();
        // With one pair stored, saving an alias not in the file counts as a second network;
        // without premium it opens the premium dialog and saves nothing.
        add = edit("Office", "Office");
        tickMark(add);
        assertTrue(premiumDialogShown());
        assertFalse(add.isFinishing());
        assertEquals("{My home=Home}", prefs("networkAliases").getAll().toString());
    }

    @Test
    public void swipeLeftDeletesNetworkAndUndoBringsItBack() {
        prefs("networkAliases").edit().putString("My home", "Home").apply();
        ActivityController<MainActivity> main = main();
        showNetworksTab(main);
        main.pause();
        main.resume();
        // A pause and resume must not attach a second swipe decoration.
        assertEquals(1, list(main.get(), R.id.recyclerViewNetworks).getItemDecorationCount());

        swipeLeft(main.get(), R.id.recyclerViewNetworks, 0);
        // The swipe removes the pair and the empty-list hint returns; undo puts it back at row 0.
        assertTrue(prefs("networkAliases").getAll().isEmpty());
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.text_networks).getVisibility());

        undoInSnackbar(main.get());
        assertEquals(app().getString(R.string.network_restored), toast());
        assertEquals("My home", alias(main, 0));
    }
}
