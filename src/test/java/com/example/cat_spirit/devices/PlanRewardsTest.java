package com.example.cat_spirit.devices;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.CommunityRewardsActivity;
import com.example.cat_spirit.activity.UserPlanActivity;
import com.example.standin.StandInServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.junit.Before;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** UserPlanActivity and CommunityRewardsActivity: figures, and records 20 a page that refresh and load more. */
public class PlanRewardsTest extends DevicesJobTest {

    /** The seed with 21 records in each log, so that there is a second page. */
    @Before
    public void longLogs() throws Exception {
        logs(true);
    }

    /** Serves each log with 21 records, or (readable false) with records the backend can't read, so that it refuses every page. */
    private static void logs(boolean readable) throws Exception {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (String log : new String[]{"/api/site/bill/modaReleaseLog", "/api/site/bill/globalLog"}) {
            JsonArray records = seed.getAsJsonArray(log);
            while (records.size() < 21) {
                records.add(readable ? records.get(0).deepCopy() : new JsonPrimitive(0));
            }
        }
        Path file = Files.createTempFile("seed", ".json");
        file.toFile().deleteOnExit();
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("cat.seed", file.toString());
        StandInServer.reset();
    }

    /**
     * 20 records, then 21 after a pull up at the list's end, then 20 again after a pull down. With
     * refusedFirst, the backend refuses each pull's page once and the pull is made again.
     */
    private static void loadMoreThenRefresh(Activity screen, int list, boolean refusedFirst) throws Exception {
        RecyclerView records = screen.findViewById(list);
        await(() -> rows(screen, list) == 20);
        records.scrollToPosition(19);
        await(() -> !records.canScrollVertically(1));
        pull(screen, -400, refusedFirst);
        await(() -> rows(screen, list) == 21);
        records.scrollToPosition(0);
        await(() -> !records.canScrollVertically(-1));
        pull(screen, 400, refusedFirst);
        await(() -> rows(screen, list) == 20);
    }

    private static void pull(Activity screen, int dy, boolean refusedFirst) throws Exception {
        if (refusedFirst) {
            // No request of the old backend's session may be left to be answered "log in again".
            settle();
            logs(false);
            signIn();
            pull(screen.findViewById(R.id.refresh), dy);
            settle();
            logs(true);
            signIn();
        }
        pull(screen.findViewById(R.id.refresh), dy);
    }

    @Test
    public void theReleasePlanShowsItsFiguresAndRecords() throws Exception {
        signIn();
        UserPlanActivity plan = open(UserPlanActivity.class, new Intent());
        await(() -> text(plan, R.id.tv_pledge).equals("1000"));
        assertEquals("800", text(plan, R.id.tv_freeze));
        assertEquals("200", text(plan, R.id.tv_release));
        assertEquals("5", text(plan, R.id.tv_yesterday));
        assertEquals("Daily release", text(row(plan, R.id.rv_user_plan, 0), R.id.tv_type));
        ((TextView) plan.findViewById(R.id.tv_pledge)).setText("");
        loadMoreThenRefresh(plan, R.id.rv_user_plan, false);
        await(() -> text(plan, R.id.tv_pledge).equals("1000"));
    }

    @Test
    public void theCommunityRewardsShowTheirFiguresLevelsAndRecords() throws Exception {
        signIn();
        CommunityRewardsActivity rewards = open(CommunityRewardsActivity.class, new Intent());
        await(() -> text(rewards, R.id.tv_add).equals("320T") && rows(rewards, R.id.rv_reward_level) == 3);
        assertEquals("50", text(rewards, R.id.tv_reward));
        assertEquals("100T", text(row(rewards, R.id.rv_reward_level, 0), R.id.tv_number));
        assertEquals("2.5", text(row(rewards, R.id.rv_reward, 0), R.id.tv_number));
        loadMoreThenRefresh(rewards, R.id.rv_reward, false);
    }

    @Test
    public void aPageTheBackendRefusesEndsThePullAndTheNextPullAsksForItAgain() throws Exception {
        signIn();
        loadMoreThenRefresh(open(UserPlanActivity.class, new Intent()), R.id.rv_user_plan, true);
        loadMoreThenRefresh(open(CommunityRewardsActivity.class, new Intent()), R.id.rv_reward, true);
    }
}
