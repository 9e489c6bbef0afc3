/*
 * Robolectric tests that drive MainActivity only through its views: they tap the genre links,
 * playlist rows and player buttons, then check which views are visible, what they say, and how
 * many media players exist and in what state. setUp registers a fake media source and a creation
 * listener before building the activity, so every MediaPlayer the activity makes lands in the
 * players list. state() reads the newest one. Genre lists load off the main thread, so openGenre
 * polls, while tap only needs to run the main looper once.
 */
package com.example.rba;

import static android.os.Looper.getMainLooper;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept so a test can call destroy() on the activity and then check that the player was
     * released.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Filled in creation order, so its size counts the tracks started so far and its last entry is
     * the current player.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // Every track lasts one second and is prepared at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Registered before the activity is built, so no player made during setup or later is
        // missed.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Each playlist row is one TextView child of containerPlaylist, so the cast throws if another
     * kind of view is added there.
     */
    private TextView row(int index) {
        return (TextView) ((LinearLayout) view(R.id.containerPlaylist)).getChildAt(index);
    }

    private int rows() {
        return ((LinearLayout) view(R.id.containerPlaylist)).getChildCount();
    }

    /**
     * Running the main looper after the click lets posted work, such as prepare callbacks, finish
     * before the test asserts.
     */
    private void tap(View v) {
        v.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Taps a genre and waits, bounded, for its download thread to post the player back. */
    private void openGenre(int link) throws InterruptedException {
        // The poll gives up after 250 × 20 ms, about five seconds, without failing. A genre that
        // never shows the player panel therefore costs the full wait.
        view(link).performClick();
        // The looper has to be idled on each pass because the download thread posts its result
        // back to the main thread.
        for (int i = 0; i < 250 && view(R.id.panelPlayer).getVisibility() != VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }

    /**
     * Throws if no player has been created yet, so tests that expect none check players.isEmpty()
     * instead.
     */
    private State state() {
        return players.get(players.size() - 1).getState();
    }

    @Test
    public void startShowsHomeScreen() {
        TextView welcome = (TextView) view(R.id.txtBoasVindas);
        assertTrue(welcome.getText().toString().startsWith("RBA: Onde o tempo faz uma pausa"));
        assertEquals(Typeface.ITALIC, welcome.getTypeface().getStyle());
        assertEquals(Gravity.CENTER, welcome.getGravity());
        assertEquals(VISIBLE, welcome.getVisibility());
        assertEquals(VISIBLE, view(R.id.menuTopicos).getVisibility());
        assertEquals(6, ((LinearLayout) view(R.id.menuTopicos)).getChildCount());
        assertEquals(GONE, view(R.id.panelPlayer).getVisibility());
        assertEquals(GONE, view(R.id.painelTexto).getVisibility());
    }

    @Test
    public void logoAndTitlesGoHomeAndReleaseThePlayer() throws InterruptedException {
        // Each pass reopens a genre, because the previous pass has just returned home and emptied
        // the list.
        for (int home : new int[] {R.id.imgLogo, R.id.txtTitulo, R.id.txtTitulo2}) {
            openGenre(R.id.linkClassicos);
            tap(row(0));
            tap(view(home));
            // END is the state a shadow player reaches once it has been released.
            assertEquals(State.END, state());
            assertEquals(0, rows());
            assertEquals(GONE, view(R.id.panelPlayer).getVisibility());
            assertEquals(VISIBLE, view(R.id.menuTopicos).getVisibility());
            assertEquals(VISIBLE, view(R.id.txtBoasVindas).getVisibility());
        }
    }

    @Test
    public void genreOpensItsListFromThePlaylistServer() throws InterruptedException {
        openGenre(R.id.linkClassicos);
        assertEquals("Sintonizando Clássicos Musicais...", ShadowToast.getTextOfLatestToast());
        assertEquals("Clássicos Musicais", text(R.id.txtGeneroSelecionado));
        assertEquals(GONE, view(R.id.menuTopicos).getVisibility());
        assertEquals(3, rows());
        assertEquals("Três Apitos — Noel Rosa", row(2).getText().toString());
    }

    @Test
    public void lineThatIsNotNameAndUrlGivesAnEmptyRowThatPlaysNothing() throws InterruptedException {
        openGenre(R.id.linkHistorias);
        assertEquals(2, rows());
        assertEquals("", row(1).getText().toString());
        tap(row(1));
        // An empty row creates no player at all.
        assertTrue(players.isEmpty());
        assertEquals("", text(R.id.txtNomeMusica));
    }

    @Test
    public void genreTheServerLacksOpensItsBuiltInList() throws InterruptedException {
        openGenre(R.id.linkSertanejo);
        assertEquals("Sertanejo Raiz", text(R.id.txtGeneroSelecionado));
        assertEquals(2, rows());
        assertEquals("Rei do Gado", row(1).getText().toString());
    }

    @Test
    public void emptyListChangesNothing() throws InterruptedException {
        openGenre(R.id.linkBossa);
        // Here openGenre runs out its whole five-second bound, because the panel never appears.
        assertEquals(GONE, view(R.id.panelPlayer).getVisibility());
        assertEquals(VISIBLE, view(R.id.menuTopicos).getVisibility());
    }

    @Test
    public void rowPlaysItsTrack() throws InterruptedException {
        openGenre(R.id.linkClassicos);
        // The click is not followed by idling, so the "Carregando..." label can be seen before the
        // prepare callback runs.
        row(0).performClick();
        assertEquals("Carregando...", text(R.id.txtNomeMusica));
        // With a preparation delay of 0 in setUp, one idle is enough to prepare and start the
        // track.
        shadowOf(getMainLooper()).idle();
        assertEquals(State.STARTED, state());
        assertEquals("Carinhoso — Pixinguinha", text(R.id.txtNomeMusica));
        assertEquals("[ PAUSE ]", text(R.id.btnPlayPause));
        controller.destroy();
        assertEquals(State.END, state());
    }

    @Test
    public void playPauseTogglesOnlyOnceATrackIsChosen() throws InterruptedException {
        openGenre(R.id.linkClassicos);
        tap(view(R.id.btnPlayPause));
        assertEquals("[ PLAY ]", text(R.id.btnPlayPause));
        assertTrue(players.isEmpty());

        tap(row(0));
        tap(view(R.id.btnPlayPause));
        assertEquals(State.PAUSED, state());
        assertEquals("[ PLAY ]", text(R.id.btnPlayPause));
        tap(view(R.id.btnPlayPause));
        assertEquals(State.STARTED, state());
        assertEquals("[ PAUSE ]", text(R.id.btnPlayPause));
    }

    @Test
    public void previousAndNextStopAtTheEnds() throws InterruptedException {
        openGenre(R.id.linkClassicos);
        tap(row(0));
        // At index 0, previous does nothing, so the count stays at 1.
        tap(view(R.id.btnAnterior));
        assertEquals(1, players.size());
        tap(view(R.id.btnProximo));
        tap(view(R.id.btnProximo));
        assertEquals("Três Apitos — Noel Rosa", text(R.id.txtNomeMusica));
        // Next went 0→1→2 and created players 2 and 3. At the last index, next adds none, so the
        // count stays at 3.
        tap(view(R.id.btnProximo));
        assertEquals(3, players.size());
        // This step moves back to index 1 and creates the fourth player.
        tap(view(R.id.btnAnterior));
        assertEquals("Aquarela do Brasil — Ary Barroso", text(R.id.txtNomeMusica));
        // A new list starts at its first track, whatever the last list's index was.
        tap(view(R.id.btnProximo));
        tap(view(R.id.imgLogo));
        openGenre(R.id.linkVozBrasil);
        tap(view(R.id.btnAnterior));
        // The fifth player came from the next tap at 186. Had the new list kept index 2, previous
        // would have made a sixth.
        assertEquals(5, players.size());
    }

    @Test
    public void endedTrackStartsTheNextUntilTheLast() throws InterruptedException {
        openGenre(R.id.linkClassicos);
        tap(row(1));
        // 1100 ms is past the 1000 ms track length, so row 1 completes and row 2, the last,
        // starts.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("Três Apitos — Noel Rosa", text(R.id.txtNomeMusica));
        assertEquals(State.STARTED, state());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        // The last track ends without starting another, so only the two players exist.
        assertEquals(2, players.size());
        assertEquals(State.PLAYBACK_COMPLETED, state());
    }

    @Test
    public void footerLinkShowsCulturePanelAndStopsPlayback() throws InterruptedException {
        openGenre(R.id.linkClassicos);
        tap(row(0));
        // The footer link releases the player as well as switching the panels.
        tap(view(R.id.linkFooterCultura));
        assertEquals(State.END, state());
        assertEquals(GONE, view(R.id.panelPlayer).getVisibility());
        assertEquals(GONE, view(R.id.menuTopicos).getVisibility());
        assertEquals(GONE, view(R.id.txtBoasVindas).getVisibility());
        assertEquals(VISIBLE, view(R.id.painelTexto).getVisibility());
        assertEquals("Alta Tecnologia", text(R.id.txtGeneroSelecionado));
    }
}
