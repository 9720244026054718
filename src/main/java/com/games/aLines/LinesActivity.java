/*
 * Hosts the game screen: it wires one shared game document to the board view, helper widgets and
 * popup menu, and routes menu choices and document events to other screens started for a result.
 * Results from those screens are not applied at once; they set a pending action that onResume runs
 * after reloading the saved document, so a new game or undo acts on the loaded state. The document
 * is paused and saved in onPause, then loaded and resumed in onResume. Game-over, winner and table
 * events open the score screen; cancelling it undoes the last step and confirming it schedules a
 * new game.
 */
package com.games.aLines;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.games.aLines.aboutAd.AboutActivity;
import com.games.aLines.animation_elements.CutScoreAnimation;
import com.games.aLines.gamemode.ModeActivity;
import com.games.aLines.gamemode.ModeHelper;
import com.games.aLines.interfaces.IGameModeSelector;
import com.games.aLines.ioservices.IOLinesDoc;
import com.games.aLines.preferences.Preferences;
import com.games.aLines.preferences.SettingsPrefActivity;
import com.games.aLines.results.FixScoreActivity;
import com.games.aLines.results.ResultsActivity;
import com.games.aLines.score.ResultDataSet;
import com.games.aLines.utils.ErrorHelper;
import com.games.aLines.utils.EventData;
import com.games.aLines.utils.IEventListener;
import com.games.aLines.utils.ProcessException;

public class LinesActivity extends Activity implements IEventListener, IGameModeSelector , PopupMenu.OnMenuItemClickListener{

    /**
     * Each started screen gets its own request code so onActivityResult can tell which one
     * returned; the values must stay distinct.
     */
    private final int ModeIntentRequestCode = 0x100;
    private final int FixScoreRequestCode = 0x101;
    private final int StatisticRequestCode = 0x102;
    private final int SettingsRequestCode = 0x103;
    private final int GameOverRequestCode = 0x104;


    /**
     * Pending work recorded by onActivityResult and carried out once in OnActionAfterResume.
     */
    private enum ActionAfterResume{ None, DoNewGameMode, DoNewGame, DoUndo }

    private GameZoneView m_gameZone = null;
    /**
     * Single document shared by the board view, the helpers and the menu handlers for the whole
     * life of the activity.
     */
    private final LinesDoc m_doc = new LinesDoc();
    /**
     * Mode picked on the mode screen, kept until the DoNewGameMode action restarts the game with
     * it.
     */
    private Settings.GameMode m_newGameMode = Settings.GameMode.LINE;
    private ActionAfterResume m_actionAfterResume = ActionAfterResume.None;

    /**
     * Kept as a field because the elapsed game time is read from it when a score is saved.
     */
    private TimerHelper m_timeHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gamezone);
        InitGameZone();

        InitComponents();
        // Subscribing routes document events such as game over into OnEventHandler.
        m_doc.AddEventListener(this);
    }

    @Override
    protected void onPause() {
        try {
            // The game is paused before saving so the stored state is a paused one; any failure is
            // only logged so super.onPause is still reached.
            m_doc.PauseGame();
            IOLinesDoc.Save(m_doc, this,0);
        } catch (Exception e) {
            ProcessException.Log(e);
        }
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads slot 0, the same slot onPause and the result handlers save to.
        IOLinesDoc.Load(m_doc, this, 0);
        OrientationHelper.SetScreenOrientation(this, Settings.Instance().Get(Settings.StringValue.SCREEN_ORIENTATION));
        // The pending action runs after the load, so a restart or undo is applied to the reloaded
        // document and is not overwritten by it.
        OnActionAfterResume();
        m_doc.ResumeGame();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void OnActionAfterResume(){
        if (m_actionAfterResume == ActionAfterResume.DoNewGameMode){
            RestartGame(m_newGameMode);
        }
        if (m_actionAfterResume == ActionAfterResume.DoNewGame){
            RestartGame();
        }
        // Reached after the score screen was cancelled: the move that ended the game is undone,
        // and the toast gets an extra note when IsThisUnsavedResult is false.
        if (m_actionAfterResume == ActionAfterResume.DoUndo){
            m_doc.Undo();
            String text = getString(R.string.result_undo_last_step);
            if (!m_doc.IsThisUnsavedResult())
                text += " " + getString(R.string.result_do_not_saved);
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        }
        // Clearing the action makes it run only once, not on every later resume.
        m_actionAfterResume = ActionAfterResume.None;
        OrientationHelper.SetScreenOrientation(this, Settings.Instance().Get(Settings.StringValue.SCREEN_ORIENTATION));
    }

    private void InitGameZone(){
        m_gameZone = (GameZoneView) findViewById(R.id.GameZone);
        m_gameZone.SetDocument(m_doc);

        // The score animation is given both the board view and the document.
        CutScoreAnimation scoreAnimation = new CutScoreAnimation(m_gameZone, m_doc);
        m_gameZone.SetScoreAnimation(scoreAnimation);
    }

    private void onStartNewGame(){
        // With confirmation on, Yes restarts and No only closes the dialog; with it off the game
        // restarts at once.
        if (Settings.Instance().Get(Settings.BoolValue.CONFIRM_START_NEW_GAME)) {
            MessageBox messageBox = new MessageBox(this);
            DialogInterface.OnClickListener yesButton = (dialog, id) -> RestartGame();
            DialogInterface.OnClickListener noButton = (dialog, id) -> dialog.cancel();
            messageBox.MessageBoxYesNo(getString(R.string.newGameRequest), getString(R.string.newGame), yesButton, noButton);
        } else
            RestartGame();
    }

    /**
     * The running game is stopped before the board starts a new one, then the board is repainted.
     */
    private void RestartGame(){
        m_doc.StopGame();
        m_gameZone.StartNewGame();
        m_gameZone.Repaint();
    }

    /**
     * Same as the plain restart but starts the new game in the given mode.
     */
    private void RestartGame(Settings.GameMode mode){
        m_doc.StopGame();
        m_gameZone.StartNewGame(mode);
        m_gameZone.Repaint();
    }

    private void InitComponents(){
        TextView textViewScore = (TextView) findViewById(R.id.textViewScoreValue);
        TextView textViewTime = (TextView) findViewById(R.id.textViewTime);
        // The helpers are built with the document and the widgets they drive; only the timer
        // helper is kept in a field.
        ScoreHelper scoreHelper = new ScoreHelper(m_doc, textViewScore);
        UndoHelper undoHelper = new UndoHelper(m_doc, findViewById(R.id.buttonUndo));
        SoundHelper soundHelper = new SoundHelper(getApplicationContext(), m_doc);
        m_timeHelper = new TimerHelper(m_doc, textViewTime);
        NextBallsView nextBallsView = (NextBallsView) findViewById(R.id.nextBallsView);
        nextBallsView.SetDocument(m_doc);

        View menuButton = findViewById(R.id.buttonMenu);
        menuButton.setBackgroundColor(Color.TRANSPARENT);
        menuButton.setOnClickListener(view -> onClickMenuButton(view));

        // Called after the helpers and next-balls view are hooked up and before the mode helper is
        // built.
        m_doc.OnNewDocument();
        // The mode helper gets this activity as its IGameModeSelector, whose SelectGameMode opens
        // the mode screen.
        ModeHelper modeHelper = new ModeHelper(m_doc, findViewById(R.id.imageViewMode), this);
    }

    private void onClickMenuButton(View view){
        PopupMenu popup = new PopupMenu(LinesActivity.this, view);
        MenuInflater inflater = popup.getMenuInflater();
        popup.setOnMenuItemClickListener(this);
        inflater.inflate(R.menu.menu, popup.getMenu());
        popup.show();
    }

    private void onSettings() {
        try {
            Intent intent = new Intent().setClass(this, SettingsPrefActivity.class);
            Preferences pref = new Preferences();
            // A fresh Preferences object is passed under its class name; the settings screen's
            // reply is read back under the same key in the SettingsRequestCode branch.
            intent.putExtra(Preferences.class.getCanonicalName(), pref);
            startActivityForResult(intent, SettingsRequestCode);
        } catch (Exception e){
            ErrorHelper.Error(this, "Error", e);
        }
    }

    private void onAbout() {
        try {
            Intent intent = new Intent().setClass(this, AboutActivity.class);
            startActivity(intent);
        } catch (Exception e){
            ErrorHelper.Error(this, "Error", e);
        }
    }

    private void onResults() {
        try {
            Intent intent = new Intent().setClass(this, ResultsActivity.class);
            // Results and the current mode name go out as extras; the results come back under the
            // same key and are saved in the StatisticRequestCode branch.
            intent.putExtra(ResultDataSet.class.getCanonicalName(), m_doc.GetResults());
            intent.putExtra(Settings.GameMode.class.getCanonicalName(), m_doc.GetGameMode().toString());
            startActivityForResult(intent, StatisticRequestCode);
        } catch (Exception e){
            ErrorHelper.Error(this, "Error", e);
        }
    }

    private void onMode(){
        try {
            Intent intent = new Intent(this, ModeActivity.class);
            startActivityForResult(intent, ModeIntentRequestCode);
        } catch (Exception e){
            ErrorHelper.Error(this, "Error", e);
        }
    }

    private void onExit(){
        // Mirrors the new-game confirmation: Yes finishes the app, No only closes the dialog.
        if (Settings.Instance().Get(Settings.BoolValue.CONFIRM_EXIT)) {
            MessageBox messageBox = new MessageBox(this);
            DialogInterface.OnClickListener yesButton = (dialog, id) -> finishApp();
            DialogInterface.OnClickListener noButton = (dialog, id) -> dialog.cancel();
            messageBox.MessageBoxYesNo(getString(R.string.gameExitRequest), getString(R.string.gameExit), yesButton, noButton);
        } else
            finishApp();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the exit confirmation instead of the default finish.
        onExit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including leaving a screen with Back, takes the cancel
        // path.
        if (resultCode == RESULT_OK) {
            OnActivityResultOK(requestCode, data);
        } else {
            OnActivityResultCancel(requestCode);
        }
    }

    private void OnActivityResultCancel(int requestCode){
        // Only a cancelled score screen has an effect: the last step is scheduled for undo on
        // resume.
        if (requestCode == GameOverRequestCode)
            m_actionAfterResume = ActionAfterResume.DoUndo;
    }

    private void OnActivityResultOK(int requestCode, Intent data){
                switch (requestCode){
                    case ModeIntentRequestCode:
                        try{
                            // A missing GameMode extra falls back to the LINE mode; the restart
                            // itself waits for onResume.
                            m_newGameMode = Settings.IntToGameMode(data.getIntExtra("GameMode", Settings.GameModeToInt(Settings.GameMode.LINE)));
                            m_actionAfterResume = ActionAfterResume.DoNewGameMode;
                        } catch (Exception e) {
                            ErrorHelper.Error(this, "Activity result", e);
                        }
                        break;

                    case StatisticRequestCode:
                        try{
                            ResultDataSet resultDataSet = data.getParcelableExtra(ResultDataSet.class.getCanonicalName());
                            // Edited results are saved at once so the next onResume load does not
                            // bring back the old ones.
                            m_doc.UpdateResults(resultDataSet);
                            IOLinesDoc.Save(m_doc, this,0);
                        } catch (Exception e) {
                            ErrorHelper.Error(this, "Activity result", e);
                        }
                        break;

                    case SettingsRequestCode:
                        try{
                            Preferences pref = data.getParcelableExtra(Preferences.class.getCanonicalName());
                            // The new settings are applied and may schedule a new game, then the
                            // document is saved.
                            OnSettingsUpdated(pref);
                            IOLinesDoc.Save(m_doc, this,0);
                        } catch (Exception e) {
                            ErrorHelper.Error(this, "Activity result", e);
                        }
                        break;

                    case GameOverRequestCode:
                        try{
                            Bundle bundle = data.getExtras();
                            // With no extras no action is set, so the finished game stays as it
                            // is.
                            if (bundle != null) {
                                String name = bundle.getString("Name");
                                boolean isResultSaved = bundle.getBoolean("SaveResult");
                                if (isResultSaved) {
                                    // A missing name is stored as an empty string.
                                    if (name == null)
                                        name = "";
                                    m_doc.SaveScoreResult(name, m_timeHelper.GetTimeDuration());
                                    IOLinesDoc.Save(m_doc, this,0);
                                }
                                // A new game in the current mode is scheduled whether or not the
                                // score was saved.
                                m_actionAfterResume = ActionAfterResume.DoNewGame;
                            }
                        } catch (Exception e) {
                            ErrorHelper.Error(this, "Activity result", e);
                        }
                        break;
                }
    }

    private void finishApp(){
        // The board view is stopped before the activity finishes.
        m_gameZone.StopAndExit();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.mode:
                onMode();
                break;
            case R.id.results:
                onResults();
                break;
            case R.id.newGame:
                onStartNewGame();
                break;
            case R.id.settings:
                onSettings();
                break;
            case R.id.about:
                onAbout();
                break;

            default:
                break;
        }
        // Returns false for every item, including those it handled.
        return false;
    }

    @Override
    public void OnEventHandler(EventData eventData) {
        EventData.EventID id = eventData.GetEventId();
        switch (id) {
            // A score request opens the results screen; the three end-of-game events below all
            // open the score screen, passing the event so it can tell them apart.
            case EventShowScore:
                onResults();
                break;

            case EventFixScoreInTable:
                ShowFixScoreActivity(EventData.EventID.EventFixScoreInTable);
                break;
            case EventWinner:
                ShowFixScoreActivity(EventData.EventID.EventWinner);
                break;
            case EventGameOver:
                ShowFixScoreActivity(EventData.EventID.EventGameOver);
                break;

            default:
                break;
        }
    }

    private void ShowFixScoreActivity(EventData.EventID eventID){
        Intent intent = new Intent().setClass(this, FixScoreActivity.class);
        intent.putExtra(EventData.EventID.class.getCanonicalName(), eventID);
        String name = Settings.Instance().Get(Settings.StringValue.LAST_NAME);
        int highScore = m_doc.GetHighScore();
        int score = m_doc.GetScore();
        // The shown count is capped at LinesDoc.MAX_RECORDS when more users are recorded than
        // that.
        int countResults = Math.min(m_doc.GetTotalUsers(), LinesDoc.MAX_RECORDS);

        intent.putExtra("Name", name);
        intent.putExtra("HighScore", highScore);
        intent.putExtra("Score", score);
        // Rate 3 with 10 counted results gives the text "3 / 10".
        intent.putExtra("Rate", String.format("%1$d / %2$d", m_doc.GetRate(), countResults) );
        // Started with GameOverRequestCode, so OK leads to the save-and-new-game branch and cancel
        // leads to undo.
        startActivityForResult(intent, GameOverRequestCode);
    }

    private void OnSettingsUpdated(Preferences pref) {

        Settings.Instance().Set(Settings.BoolValue.SOUND_WIN, pref.GetSoundWin());
        Settings.Instance().Set(Settings.BoolValue.SOUND_NO_MOVE, pref.GetSoundNoMove());
        Settings.Instance().Set(Settings.BoolValue.SOUND_BOMB, pref.GetSoundBomb());

        Settings.Instance().Set(Settings.BoolValue.CONFIRM_START_NEW_GAME, pref.GetRequestStartNewGame());
        Settings.Instance().Set(Settings.BoolValue.CONFIRM_EXIT, pref.GetRequestExit());
        Settings.Instance().Set(Settings.BoolValue.ANIM_DELTA_SCORE, pref.GetAnimDeltaScore());


        // The old values are read before being overwritten so IsNewGame can compare them with the
        // new ones.
        String oldScreenOrientation = Settings.Instance().Get(Settings.StringValue.SCREEN_ORIENTATION);
        String oldGameBoard = Settings.Instance().Get(Settings.StringValue.GAME_BOARD);

        Settings.Instance().Set(Settings.StringValue.GAME_BOARD, pref.GetGameBoardMode());
        Settings.Instance().Set(Settings.StringValue.SCREEN_ORIENTATION, pref.GetScreenOrientation());

        boolean isNewGame = IsNewGame(pref, oldScreenOrientation, oldGameBoard);

        // This overwrites any action still pending, and clears it when no restart is needed.
        m_actionAfterResume = (isNewGame) ? ActionAfterResume.DoNewGame : ActionAfterResume.None;
    }

    private boolean IsNewGame(Preferences pref, String oldScreenOrientation, String oldGameBoard) {

        // A different board always needs a new game.
        if (!oldGameBoard.contentEquals(pref.GetGameBoardMode())) {
            return true;
        }
        // An orientation change needs a new game only on an extended board; with the same normal
        // board and a new orientation the result is false.
        if (LinesDoc.IsExtGameBoard(pref.GetGameBoardMode())){
            if (!oldScreenOrientation.contentEquals(pref.GetScreenOrientation())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void SelectGameMode() {
        // Opens the same mode screen as the menu's mode item.
        onMode();
    }
}
