/*
 * Robolectric tests of cloud storage and account sync. Each step's result is read from the
 * "id|data" messages that events() collects, in the order they were sent to the game.
 */
package com.alvelix.plugin;

import com.alvelix.plugin.customize.account.AccountMgr;
import com.alvelix.plugin.customize.account.StorageMgr;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class AccountTest extends PluginTestBase {
    private final AccountMgr account = AccountMgr.getInstance();
    private final StorageMgr storage = StorageMgr.getInstance();

    @Test public void cloudSaveKeepsValuesAndIgnoresBlankKeys() {
        account.initMgr("");
        storage.setString("coins", "120");
        // Blank and null keys are dropped; reading " " or an unknown key such as "gems" gives "".
        storage.setString(" ", "lost");
        storage.setString(null, "lost");
        assertEquals("120", storage.getString("coins"));
        assertEquals("", storage.getString(" "));
        assertEquals("", storage.getString("gems"));
    }

    @Test public void loginSyncsAndEachOutcomeReachesTheGame() {
        account.initMgr("");
        storage.setString("coins", "120");
        account.loginWithSocial("player-1");
        String userId = account.getUserId();
        account.storageSave();
        account.loginWithSocial("player-1");
        storage.setString("coins", "300");
        account.syncCompareStorage();
        String conflict = account.getConflictString("coins");
        account.chooseData(false);
        account.signOut();
        account.storageSave();
        account.loginWithSocial("");
        account.loginWithSocial("player-1");

        // Trace: first login with no cloud copy gives notRemote; storageSave gives 2310|true; a
        // second login gives 2309|true; coins set to 300 and then sync gives a conflict;
        // chooseData(false) gives 2307|true; after signOut, save fails; an empty id fails; logging
        // in again succeeds.
        assertEquals(Arrays.asList("2309|false-notRemote", "2310|true", "2309|true", "2309|false-conflict",
                "2307|true", "2310|false", "2309|false", "2309|true"), events());
        // The conflict value is the cloud's 120, while the local value was 300.
        assertEquals("120", conflict);
        assertEquals("120", storage.getString("coins"));
        assertEquals(userId, account.getUserId());
        assertEquals("", account.getConflictString("gems"));
    }

    @Test public void syncWithoutCloudOrUserAndChoiceWithoutConflictReportFalse() {
        // With no conflict, no cloud copy and no user, chooseData gives 2307|false and sync gives
        // 2309|false.
        account.chooseData(true);
        account.syncCompareStorage();
        account.loginWithSocial("player-2");
        assertEquals(Arrays.asList("2307|false", "2309|false", "2309|false-notRemote"), events());
        assertEquals("", account.getConflictString("coins"));
    }

    /**
     * The fr-rFR qualifier sets the locale to France, so the country is "FR".
     */
    @Test @Config(qualifiers = "fr-rFR")
    public void countryComesFromTheLocale() {
        assertEquals("FR", account.getCountryZipCode(RuntimeEnvironment.getApplication()));
    }
}
