/*
 * Runs the single screen of a radio app, switching between a topic menu, a player panel and a text
 * panel by toggling view visibility. Tapping a topic fetches a remote text playlist on a
 * background thread and parses it into rows of {name, audio URL}. If the fetch throws, the topic's
 * local backup array is used instead. The chosen rows become a tappable list in the player. One
 * shared MediaPlayer, together with the current playlist and index, drives tapping, previous/next
 * and auto-advance, and it is released whenever the screen leaves the player or is destroyed.
 */
package com.example.rba;

import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.net.URL;
import java.util.Scanner;

public class MainActivity extends AppCompatActivity {

    /**
     * Holds at most one player at a time; it is released before a replacement is created, and set
     * to null when the screen leaves the player.
     */
    private MediaPlayer mediaPlayer;
    private LinearLayout menuTopicos, panelPlayer, painelTexto, containerPlaylist;
    private TextView txtBoasVindas, txtGeneroSelecionado, txtNomeMusica, btnPlayPause;
    private ScrollView mainScrollView;

    /**
     * Rows are {display name, audio URL}; the index points into this array and is kept within its
     * bounds by tocarProxima and tocarAnterior.
     */
    private String[][] playlistAtual;
    private int indiceMusicaAtual = 0;

    // PLAYLISTS LOCAIS (BACKUPS)
    String[][] playlistClassicos = {
            {"Nelson Gonçalves", "https://www.senado.leg.br/audio/cac9e739-96a5-46e8-a49f-ff7c74eb8976.mp3"},
            {"Luiz Barbosa", "https://www12.senado.leg.br/audio/03b25beb-b2f3-4bc3-8aab-fea94c039c96.mp3?download"}
    };
    /**
     * Local backup playlists in the same {name, URL} row format, passed to carregarPlaylistRemota
     * and shown only when the remote fetch throws.
     */
    String[][] playlistSertanejo = {
            {"Tristeza do Jeca", "https://docs.google.com/uc?export=download&id=1Ukr8MgAYNOlS_a2E89cVM9NR3KQdUe18"},
            {"Rei do Gado", "https://archive.org/download/1961-tiao-carreiro-e-pardinho-rei-do-gado/09-Rei%20do%20gado.mp3"}
    };
    String[][] playlistBossaNova = {
            {"Dorival Caymmi", "https://www12.senado.leg.br/audio/b5378598-fdb4-4f6a-8bbb-f8c1e20b1136.mp3?download"}
    };
    String[][] playlistHistorias = {
            {"Cartola", "https://audios.ebc.com.br/radiogov/2025/06/brasil-cultural-cartola.mp3"}
    };
    String[][] playlistPodCast = {
            {"Saúde Mental", "https://traffic.megaphone.fm/GLT3446402672.mp3"}
    };
    /**
     * The single row has an empty URL, so tapping it returns early in tocarMusica and nothing
     * plays.
     */
    String[][] playlistVozBrasilDefault = {{"Aguardando atualização...", ""}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_main);

        // AMARRAÇÃO DE VIEWS
        mainScrollView = findViewById(R.id.mainScrollView);
        menuTopicos = findViewById(R.id.menuTopicos);
        panelPlayer = findViewById(R.id.panelPlayer);
        painelTexto = findViewById(R.id.painelTexto);
        txtBoasVindas = findViewById(R.id.txtBoasVindas);
        txtGeneroSelecionado = findViewById(R.id.txtGeneroSelecionado);
        txtNomeMusica = findViewById(R.id.txtNomeMusica);
        btnPlayPause = findViewById(R.id.btnPlayPause);
        containerPlaylist = findViewById(R.id.containerPlaylist);

        // EVENTOS DE NAVEGAÇÃO
        findViewById(R.id.imgLogo).setOnClickListener(v -> voltarParaPrincipal());
        findViewById(R.id.txtTitulo).setOnClickListener(v -> voltarParaPrincipal());
        findViewById(R.id.txtTitulo2).setOnClickListener(v -> voltarParaPrincipal());

        // EVENTOS COM CARREGAMENTO DA API ONLINE
        findViewById(R.id.linkClassicos).setOnClickListener(v -> carregarPlaylistRemota("Clássicos Musicais", "https://playlists.example/radio/classicos.txt", playlistClassicos));
        // Each topic passes its header title, the address of its remote list and its local backup
        // array.
        findViewById(R.id.linkSertanejo).setOnClickListener(v -> carregarPlaylistRemota("Sertanejo Raiz", "https://playlists.example/radio/sertanejo.txt", playlistSertanejo));
        findViewById(R.id.linkBossa).setOnClickListener(v -> carregarPlaylistRemota("Bossa Nova", "https://playlists.example/radio/bossa.txt", playlistBossaNova));
        findViewById(R.id.linkHistorias).setOnClickListener(v -> carregarPlaylistRemota("Nossa História", "https://playlists.example/radio/historias.txt", playlistHistorias));
        findViewById(R.id.linkVozBrasil).setOnClickListener(v -> carregarPlaylistRemota("A Voz do Brasil", "https://playlists.example/radio/voz_do_brasil.txt", playlistVozBrasilDefault));
        findViewById(R.id.linkPodCast).setOnClickListener(v -> carregarPlaylistRemota("PodCast & Saúde", "https://playlists.example/radio/podcast.txt", playlistPodCast));

        findViewById(R.id.linkFooterCultura).setOnClickListener(v -> mostrarCultura());

        // CONTROLES DO AUDIO
        btnPlayPause.setOnClickListener(v -> togglePlayback());
        findViewById(R.id.btnAnterior).setOnClickListener(v -> tocarAnterior());
        findViewById(R.id.btnProximo).setOnClickListener(v -> tocarProxima());

        // Puts the screen into its menu state at startup, so the player and text panels begin
        // hidden.
        voltarParaPrincipal();
    }

    /**
     * Shows a toast at once, then fetches and parses the list off the UI thread and hands the
     * result back to abrirPlayer on the UI thread.
     */
    private void carregarPlaylistRemota(String nomePlaylist, String urlTxt, String[][] backupLocal) {
        Toast.makeText(this, "Sintonizando " + nomePlaylist + "...", Toast.LENGTH_SHORT).show();
        // Network reads must not run on the Android main thread, so the download happens in a new
        // thread.
        new Thread(() -> {
            try {
                URL url = new URL(urlTxt);
                // The "\A" delimiter matches only at the start of input, so next() returns the
                // whole response as one string.
                Scanner s = new Scanner(url.openStream()).useDelimiter("\\A");
                String conteudo = s.hasNext() ? s.next() : "";
                s.close();
                if (!conteudo.isEmpty()) {
                    String[] linhas = conteudo.split("\n");
                    // One row per line, so line i maps to row i even when that line is skipped.
                    String[][] novasMusicas = new String[linhas.length][2];
                    for (int i = 0; i < linhas.length; i++) {
                        String[] partes = linhas[i].split("\\|");
                        if (partes.length == 2) {
                            novasMusicas[i][0] = partes[0].trim(); // Nome da Música
                            novasMusicas[i][1] = partes[1].trim(); // URL da Música
                        }
                    }
                    // Views may only be touched on the UI thread.
                    runOnUiThread(() -> abrirPlayer(nomePlaylist, novasMusicas));
                }
            } catch (Exception e) {
                // Any failure, such as a malformed URL, an I/O error or no connection, falls back
                // to the backup rows.
                runOnUiThread(() -> abrirPlayer(nomePlaylist, backupLocal));
            }
        }).start();
    }
    /**
     * Replaces the current playlist and resets the index to 0 without starting playback; playback
     * begins when the user taps a row.
     */
    private void abrirPlayer(String titulo, String[][] playlistSelecionada) {
        this.playlistAtual = playlistSelecionada;
        this.indiceMusicaAtual = 0;

        // Esconde tudo que não é o player
        painelTexto.setVisibility(View.GONE);
        txtBoasVindas.setVisibility(View.GONE);
        menuTopicos.setVisibility(View.GONE);

        txtGeneroSelecionado.setText(titulo);
        panelPlayer.setVisibility(View.VISIBLE);
        gerarPlaylistNoLayout(playlistSelecionada);

        // Scroll para o topo para o usuário ver o título do gênero
        mainScrollView.scrollTo(0, 0);
    }

    /**
     * Rebuilds the list from scratch, so rows from an earlier playlist never remain.
     */
    private void gerarPlaylistNoLayout(String[][] musicas) {
        containerPlaylist.removeAllViews();
        for (int i = 0; i < musicas.length; i++) {
            TextView tv = new TextView(this);
            tv.setText(musicas[i][0]);
            tv.setTextColor(0xFF084424);
            tv.setTextSize(17);
            tv.setPadding(20, 35, 20, 35);
            // A final copy of the loop index is captured so each row's listener remembers its own
            // position.
            final int idx = i;
            tv.setOnClickListener(v -> {
                indiceMusicaAtual = idx;
                tocarMusica(musicas[idx][0], musicas[idx][1]);
            });
            containerPlaylist.addView(tv);
        }
    }

    /**
     * Returns early on a missing URL, so rows with no URL stay silent and leave any current audio
     * playing.
     */
    private void tocarMusica(String nome, String url) {
        if (url == null || url.isEmpty()) return;
        // Frees the previous player's decoder and stream before a new one replaces it.
        if (mediaPlayer != null) mediaPlayer.release();
        txtNomeMusica.setText("Carregando...");
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);
            // Preparation runs in the background; the prepared listener then starts audio and
            // updates the title and button text.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(mp -> {
                mp.start();
                txtNomeMusica.setText(nome);
                btnPlayPause.setText("[ PAUSE ]");
            });
            // When a track ends, playback advances to the next row, and it stops after the last
            // row.
            mediaPlayer.setOnCompletionListener(mp -> tocarProxima());
        } catch (IOException e) { Toast.makeText(this, "Erro ao carregar áudio", Toast.LENGTH_SHORT).show(); }
    }

    /**
     * Stops and releases audio, hides both panels, empties the list and restores the welcome text
     * and menu.
     */
    private void voltarParaPrincipal() {
        if (mediaPlayer != null) { mediaPlayer.release(); mediaPlayer = null; }
        panelPlayer.setVisibility(View.GONE);
        painelTexto.setVisibility(View.GONE);
        containerPlaylist.removeAllViews();
        menuTopicos.setVisibility(View.VISIBLE);
        txtBoasVindas.setVisibility(View.VISIBLE);
        txtBoasVindas.setText("RBA: Onde o tempo faz uma pausa para a arte ecoar.\n\nNossa história não é feita apenas de anos, mas de cada nota que tocou o seu coração.");
        txtBoasVindas.setTypeface(null, Typeface.ITALIC);
        txtBoasVindas.setGravity(Gravity.CENTER);
        if (mainScrollView != null) mainScrollView.scrollTo(0, 0);
    }

    /**
     * Stops audio and shows only the text panel.
     */
    private void mostrarCultura() {
        if (mediaPlayer != null) { mediaPlayer.release(); mediaPlayer = null; }
        panelPlayer.setVisibility(View.GONE);
        menuTopicos.setVisibility(View.GONE);
        txtBoasVindas.setVisibility(View.GONE);
        painelTexto.setVisibility(View.VISIBLE);
        txtGeneroSelecionado.setText("Alta Tecnologia");
    }

    @Override
    protected void onDestroy() {
        // Releases the native player before the activity goes away.
        if (mediaPlayer != null) { mediaPlayer.release(); mediaPlayer = null; }
        super.onDestroy();
    }

    /**
     * With 2 rows, index 0 moves to 1 and plays; at index 1 the check 1 < 1 fails, so nothing
     * happens.
     */
    private void tocarProxima() {
        if (playlistAtual != null && indiceMusicaAtual < playlistAtual.length - 1) {
            indiceMusicaAtual++;
            tocarMusica(playlistAtual[indiceMusicaAtual][0], playlistAtual[indiceMusicaAtual][1]);
        }
    }

    /**
     * At index 0, nothing happens, so there is no wrap-around to the last row.
     */
    private void tocarAnterior() {
        if (playlistAtual != null && indiceMusicaAtual > 0) {
            indiceMusicaAtual--;
            tocarMusica(playlistAtual[indiceMusicaAtual][0], playlistAtual[indiceMusicaAtual][1]);
        }
    }

    /**
     * Does nothing when no player exists, such as before the first tap or after leaving the
     * player.
     */
    private void togglePlayback() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) { mediaPlayer.pause(); btnPlayPause.setText("[ PLAY ]"); }
            else { mediaPlayer.start(); btnPlayPause.setText("[ PAUSE ]"); }
        }
    }
}
