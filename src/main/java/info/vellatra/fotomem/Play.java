/*
 * Runs a memory game: a row of slots briefly shows a random sequence of numbers, colours, icons or
 * letters, and the player rebuilds it by tapping answer buttons. onCreate reads the mode from the
 * intent and inicialize wires the views. Each tap on the play button calls play() to draw a
 * sequence and starts a half-second countdown (MyTimerTask) that ends in stopTimer, after which
 * answer taps fill the slots until compare() scores them. Outside training, compare moves lvl, and
 * through it sign (the sequence length), up or down, and after count rounds end() shows the score
 * and stores it through Db. Three java.util.Timer tasks drive the countdown, the score alert and
 * the play-button blink, and each posts its view changes back with runOnUiThread.
 */
package info.vellatra.fotomem;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Play extends AppCompatActivity {

    protected int gameType; /* 1 cislo, 2 barva, 3 ikony, 4 pismena, 5 train cislo, 6 train barva, 7 train ikony, 8 train pismena*/
    protected boolean game;
    protected ImageView[] iArV; /* viditelne*/
    protected ImageView[] iArB; /* ovladaci */
    /**
     * Index into iArS of the slot that the next answer tap fills; stopTimer sets it to 0 and setL2
     * moves it to the next empty slot.
     */
    protected int selImg; /* selected image ID*/
    protected ImageView selectedView; /* selected view*/
    protected int count;
    protected int lvl; /* level */
    protected int ti; /* defult time */
    protected int sign; /* number of buttons to remember  */
    protected int sublvl; /* level of difficult, 2 - random numbers with repeats */
    protected boolean train;
    protected Db db;
    protected String prefix;
    /**
     * Target sequence: entries 0..sign-1 hold symbol numbers (letter indexes into abc in letter
     * games), and play() zeroes the entries from sign up to index 8.
     */
    protected Integer[] iArG;  /* for game */
    /**
     * Player's answers per slot as answer-button indexes 0..9, where -1 means not yet filled;
     * compare() checks them against iArG and then resets them to -1.
     */
    protected Integer[] iArS;  /* for check*/
    protected TextView tv; /* temp textview*/
    protected TextView tLvl, tSubLvl, tAlert; /* stat */
    /**
     * Countdown length in half-second ticks, decremented by MyTimerTask; only an exact 0 stops it,
     * so it must start at zero or above.
     */
    protected int time; /* real time */
    protected Timer timer, timer2, timer3;
    protected int next; /* spravne odpovede */
    protected boolean first; /* inicialize */
    protected boolean fin; /* finish*/
    /**
     * In letter games this holds the ten drawn letter indexes, sorted, so answer button d shows
     * letter arL.get(d); compare() uses it to turn a button index back into a letter index.
     */
    ArrayList<Integer> arL; /*array for 4th game*/
    /**
     * Counted down from 0 on each mistake; a mistake found with lose at -2 drops the level.
     */
    protected int lose; /* zle odpovede */
    protected int attempt, points;  /* attempts, points */
    protected Button check; /* button for check */
    protected boolean reShow; /* need show again*/
    /**
     * True from start() until the first mistake; while it is set, each correct round raises lvl at
     * once instead of after a streak.
     */
    protected boolean speed; /* speed of level*/
    protected ImageView play; /* button for play*/
    protected LinearLayout playAgain, L1, L2;
    protected Animation animation;
    /**
     * Letter drawables are named prefix plus one of these letters, picked by index 0..25.
     */
    protected char [] abc = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z' };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        setContentView(R.layout.play);

        // Extras must hold "key" and "train", and training also needs "count", "time" and "sign";
        // getExtras() returning null would make the next line throw.
        Bundle b = getIntent().getExtras();
        gameType = b.getInt("key");
        train = b.getBoolean("train"); /* if it's training mode*/
        if (train) {
            count = b.getInt("count");
            String t = b.getString("time");
            // "time" is a number of seconds turned into half-second ticks: "0.5" gives 1 tick and
            // "2" gives 4; any other non-integer text makes parseInt throw.
            if (t.equals("0.5")) {
                ti=1; /* NOTE, 1 tick = 0,5s*/
            } else {
                ti = Integer.parseInt(t)*2;
            }
            // In training the chosen sequence length is stored as lvl, and start() leaves it
            // unchanged.
            lvl = b.getInt("sign");
        } else {
            count = 20; /* set attempts*/
            ti =6; /* set default time 3s*/
        }

        // The prefix is chosen from the base type 1..4 before training adds 4; type 3 and any
        // unlisted value fall through to icons.
        switch (gameType) {
            case 1:
                prefix = "button_number_";
                break;
            case 2:
                prefix = "button_color_";
                break;
            case 4:
                prefix = "button_";
                break;
            default:
                prefix = "button_icon_";
        }

        if (train) {
            // Training types are 5..8, which is why the letter checks test both 4 and 8.
            gameType +=4; /* set training*/
        }
        inicialize(); /* start game*/
    }

    public void inicialize() {
        first = true;
        fin = false;
        setContentView(R.layout.play); /* need for second start, reset */
        db = new Db(this);
        play = (ImageView) findViewById(R.id.bt);

        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.resize);

        // The blink runs until the first play tap cancels it; end() starts a new one.
        timer3 = new Timer(); /* make blink for buttons*/
        MyTimerTask3 myTimerTask3 = new MyTimerTask3();
        timer3.schedule(myTimerTask3, 0, 1000);

        check = (Button) findViewById(R.id.bCh);
        tLvl = (TextView) findViewById(R.id.tLvl);
        tSubLvl = (TextView) findViewById(R.id.tSubLvl);
        tAlert = (TextView) findViewById(R.id.tAlert);
        playAgain = (LinearLayout) findViewById(R.id.LFinish);

        // start() looks up L1 and L2, so it has to run before their alpha is set below.
        start();
        L1.setAlpha(0.5f);
        L2.setAlpha(0.5f);

        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check.setVisibility(View.GONE);
                play.setVisibility(View.VISIBLE);
                compare();
            }
        });

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After end(), a play tap resets the game through start() and, via first, calls
                // first() again, which also cancels the blink that end() started.
                if (fin) { /* if finished, start again */
                    fin = false;
                    first = true;
                    start();
                }
                // first() lights L1 and attaches the slot and answer-button listeners; it runs
                // once per game, after start() has rebuilt the view arrays.
                if (first) { /*make first game */
                    tv = (TextView) findViewById(R.id.tvHelp);
                    tv.setText("");
                    first();
                    timer3.cancel();
                    timer3.purge();
                    play.clearAnimation();
                }

                play();
                play.setVisibility(View.INVISIBLE);
                selectedView = null;

                tv = (TextView) findViewById(R.id.tvS);
                tv.setVisibility(View.INVISIBLE);
                tv = (TextView) findViewById(R.id.tv);
                tv.setVisibility(View.VISIBLE);
                tAlert.setVisibility(View.INVISIBLE);

                timer = new Timer();

                // The countdown shrinks as next (correct rounds in a row) grows: with ti=6 at lvl
                // 2, next 0, 1 and 2 give 6, 5 and 4 ticks (3, 2.5 and 2 s); lvl 7 or 8 adds 4
                // ticks, so next=2 gives 10-4=6. In training next stays 0, so plain ti (or ti+4)
                // is used.
                switch (lvl) {
                    case 4:
                    case 5:
                    case 6:
                        time = ti - (next * 2);
                        break;
                    case 7:
                        time = (ti + 4) - (next * 2);
                        break;
                    case 8:
                        time = (ti + 4) - (next * 2);
                        break;
                    default:
                        time = ti - (next);
                }

                MyTimerTask myTimerTask = new MyTimerTask();
                tv.setText("00:00");
                // Ticks every 500 ms starting at once; MyTimerTask ends the showing phase by
                // calling stopTimer.
                timer.schedule(myTimerTask, 0, 500); /* run timer*/
            }
        });
    }

    public void first() {  /* make first game */
        L1.setAlpha(1);
        setL(iArV);
        setL2(iArB, iArV);
        first = false;
    }

    public void play() {
        game = true;
        tAlert.setText(""); /* need remove wrong/correct */
        setClickableImg(true);
        // attempt counts rounds; compare() ends the game when it reaches count.
        attempt ++;
        showStat();
        Random random = new Random(); /* generate random number for game*/

        // After a level change, slots sign..8 are hidden and only slot sign-1 is shown, which
        // covers sign moving up or down by one.
        if (reShow) { /* if need show again, make visible, hide others*/
            for (int i = sign; i < 9; i++) {
                iArV[i].setVisibility(View.INVISIBLE);
            }
            for (int i = sign-1; i < sign; i++) {
                iArV[i].setVisibility(View.VISIBLE);
            }
            reShow = false;
        }

        L2.setAlpha(0.5f);
        int i;

        // Ten distinct letters are drawn from 26 without repeats; the first sign of them, in draw
        // order, become the target, and all ten, sorted, label the answer buttons, so the target
        // order differs from the button order.
        if (gameType == 4 || gameType == 8) { /*if it's game 4, make letter*/
            ArrayList<Integer> arLD = new ArrayList<Integer>(); /*duplicates*/
            arL = new ArrayList<Integer>(); /* for drawing */

            for (i = 0; i < 26; i++) { /*add all */
                arLD.add(i);
            }

            for(i = 0; i <10; i++) {
                int index = random.nextInt(arLD.size());
                arL.add(arLD.get(index));
                arLD.remove(index);
            }

            for(i = 0; i < sign; i++) { /*add sign buttons*/
                iArG[i] = arL.get(i);
            }

            /* show the drawn letters sorted on the answer buttons */
            Collections.sort(arL);
            for (i=0; i<10; i++) {
                // The answer buttons are the views named iV20..iV29.
                int resID = getApplicationContext().getResources().getIdentifier("iV2"+Integer.toString(i), "id", "info.vellatra.fotomem");
                ImageView iV = (ImageView) findViewById(resID);
                resID = getApplicationContext().getResources().getIdentifier(prefix + abc[arL.get(i)], "drawable", "info.vellatra.fotomem");
                iV.setImageResource(resID);
            }
        } else {
            // Otherwise symbols 0..9 are drawn without repeats, unless sublvl is 2, in which case
            // each slot gets nextInt(9), a value 0..8 that may repeat.
            if (sublvl != 2) {  /*if it's no random, choice for 2,3 level */
                /* generate randoms*/
                ArrayList<Integer> arL = new ArrayList<Integer>(); /* for drawing */
                for(i = 0; i <10; i++) {
                    arL.add(i);
                }

                for(i = 0; i <sign; i++) {
                    int index = random.nextInt(arL.size());
                    iArG[i] = arL.get(index);
                    // iArG[i] is an Integer, so remove(Object) removes that value rather than the
                    // element at that position; drawing 7 removes 7 from the list.
                    arL.remove(iArG[i]);
                }
            } else {
                for (i = 0; i < sign; i++) {
                    iArG[i] = random.nextInt(9);
                }
            }
        }
        for (i=sign; i < 9;i++) { /* set zero ImageArray G */
            iArG[i] = 0;
        }

        // Each target slot shows its symbol drawable, named like prefix+"3" or prefix+"c".
        for (i = 0; i < sign; i++) {
            int resID;
            if (gameType == 4 || gameType == 8) {
                resID = getApplicationContext().getResources().getIdentifier(prefix + abc[iArG[i]], "drawable", "info.vellatra.fotomem");
            } else {
                resID = getApplicationContext().getResources().getIdentifier(prefix + Integer.toString(iArG[i]), "drawable", "info.vellatra.fotomem");
            }
            iArV[i].setImageResource(resID);
        }

        for (i=sign; i < 9;i++) { /* set default for ImageArray V */
            iArV[i].setImageResource(R.drawable.button);
        }
    }

    /* After clicked to check button */
    public void compare() {
        int resID;
        boolean comp = true; /* for correct/wrong sign */
        setClickableImg(false); /* disable click to ImageArray B */
        // Setting game also blocks the slot listeners from setL, which act only while game is
        // false.
        game = true; /* stop onImgClick game*/
        tAlert.setVisibility(View.VISIBLE);
        if (timer2 != null) { /* stop an older alert, so that its task can't cancel the new one */
            timer2.cancel();
        }
        timer2 = new Timer();
        MyTimerTask2 myTimerTask2 = new MyTimerTask2();
        // tim=6 gives the alert half-second ticks from 6 down to -1, where MyTimerTask2 stops its
        // timer.
        myTimerTask2.tim = 6;
        int s;
        int i;

        for (i=0; i<sign; i++) {
            // In letter games the stored answer is a button index, so it is turned into a letter
            // index through the sorted arL before the comparison.
            if (gameType == 4 || gameType == 8) {        /* in game 4, make from array position/number */
                if (iArS[i] != -1) {
                    s = arL.get(iArS[i]);
                } else {
                    s = -1;
                }
            } else {
                s = iArS[i];
            }
            // A wrong slot turns red: a plain red button if it was left empty, otherwise the
            // target symbol's "_r" drawable, so the slot shows what was expected. A right slot
            // shows the "_g" drawable and earns one point.
            if (iArG[i] != s) {
                comp = false;
                if (iArS[i] == -1) {
                    resID = getApplicationContext().getResources().getIdentifier("button_red", "drawable", "info.vellatra.fotomem");
                } else if (gameType == 4 || gameType == 8) {
                    resID = getApplicationContext().getResources().getIdentifier(prefix + abc[iArG[i]] + "_r", "drawable", "info.vellatra.fotomem");
                } else {
                    resID = getApplicationContext().getResources().getIdentifier(prefix + Integer.toString(iArG[i]) + "_r", "drawable", "info.vellatra.fotomem");
                }
            } else {
                if (gameType == 4 || gameType == 8) {
                    resID = getApplicationContext().getResources().getIdentifier(prefix + abc[iArG[i]] + "_g", "drawable", "info.vellatra.fotomem");
                } else {
                    resID = getApplicationContext().getResources().getIdentifier(prefix + Integer.toString(iArG[i]) + "_g", "drawable", "info.vellatra.fotomem");
                }
                points ++;
                myTimerTask2.point ++;
            }
            iArV[i].setImageResource(resID);

        }

        // Level changes and bonuses apply only outside training; training shows the per-slot
        // points alone.
        if (!train) { /* no in training mode */
            if (comp) { /* if correct*/
                // A fully correct round earns a bonus by level: lvl 4-5 gives 1, 6-8 gives 2, 9
                // gives 3, and lower levels none. For example, lvl 6 with all six slots right
                // scores 6+2 = 8 points.
                switch (lvl) {
                    case 4:
                    case 5:
                        points ++;
                        myTimerTask2.bonus = 1;
                        break;
                    case 6:
                    case 7:
                    case 8:
                        points += 2;
                        myTimerTask2.bonus = 2;
                        break;
                    case 9:
                        points += 3;
                        myTimerTask2.bonus = 3;
                        break;
                    default:
                        break;
                }
                // Level 9 is the cap. In the speed phase each correct round climbs one level.
                // After it, next counts 0, 1, 2, and the third correct round in a row calls
                // sign(true) and resets next.
                if (lvl < 9) {
                    if (speed) {
                        lvl ++;
                        setSign();
                        reShow = true;
                    } else if (next == 2) {
                        sign(true);
                        next = 0;
                    } else {
                        lose = 0;
                        next ++;

                    }
                }
            } else { /* if it's wrong */
                // Any mistake breaks the correct streak, and nothing drops below lvl 1. The first
                // mistake of a game ends the speed phase and drops one level. After that, lose
                // goes down by one per mistake and is reset by correct rounds that only advance
                // next.
                next = 0;
                if (lvl>1) {
                    if (speed) { /* first mistake, leave the fast start */
                        speed = false;
                        lvl --;
                        setSign();
                        reShow = true;
                    }
                    if (lose == -2) {
                        sign(false);
                        lose = 0;
                    } else {
                        lose --;
                    }
                }
            }
        }

        // Clearing the answers prepares the next round; setL also clears a slot's answer when that
        // slot is reselected.
        for (i = 0; i<9; i++) { /* reset ImageS*/
            iArS[i] = -1;
        }

        showStat(); /* show actual stat*/
        timer2.schedule(myTimerTask2, 0, 500); /* run timer */

        if (attempt == count) {
            end();
        }
    }

    /* correct/wrong level */
    public void sign(boolean up) {
        // Moves one level either way and sets reShow so that play() adjusts the visible slots.
        if (up) {
            lvl ++;
            setSign();
            reShow = true;
        } else {
            lvl--;
            setSign();
            reShow = true;
        }
    }

    public void start() {  /* make default setting for game */
        attempt = 0;
        next = 0;
        reShow = false;
        lose = 0;
        // Arrays have 10 entries, but only indexes 0..8 are used as slots.
        iArG = new Integer[10];
        iArS = new Integer[10];
        // Each game starts in the speed phase at level 2 (two slots), unless training has fixed
        // lvl.
        speed = true;
        if (!train) {
            lvl = 2; /* set default level, training keeps its chosen signs */
        }
        int i;

        db.getBest(gameType);

        points = 0;
        setSign();
        showStat(); /* show actual stat*/
        game = false;

        // The L1 and L2 lookups live here, so inicialize must call start() before using them.
        L1 = (LinearLayout) findViewById(R.id.L1);
        L2 = (LinearLayout) findViewById(R.id.L2);

        // iArV gets the nine slots iV1..iV9, and iArB gets the ten answer buttons iV20..iV29, with
        // the big button at index 0; iArB index 10 stays empty.
        iArV = new ImageView[10];
        iArB = new ImageView[11];

        for (i = 0; i<9; i++) { /* reset ImageS*/
            iArS[i] = -1;
        }

        // Outside letter games, button d shows symbol d, so an answer index can be compared with
        // iArG directly; letter games relabel the buttons in play().
        int resID = getApplicationContext().getResources().getIdentifier("iV20", "id", "info.vellatra.fotomem");  /* for big button (big ImageView) */
        ImageView iV = (ImageView) findViewById(resID);
        if (gameType == 4 || gameType == 8) {
            resID = getApplicationContext().getResources().getIdentifier(prefix + abc[0], "drawable", "info.vellatra.fotomem"); /* for bg */
        } else {
            resID = getApplicationContext().getResources().getIdentifier(prefix + "0", "drawable", "info.vellatra.fotomem");
        }
        iV.setImageResource(resID);
        iArB[0] = iV;

        for (i = 0; i < 9; i++) {
            int d = i+1;
            resID = getApplicationContext().getResources().getIdentifier("iV" + Integer.toString(d), "id", "info.vellatra.fotomem"); /* bottom button (small ImageView) */
            iArV[i] = (ImageView) findViewById(resID);

            resID = getApplicationContext().getResources().getIdentifier("iV2" + Integer.toString(d), "id", "info.vellatra.fotomem");
            iV = (ImageView) findViewById(resID);
            if (gameType == 4 || gameType == 8) {
                resID = getApplicationContext().getResources().getIdentifier(prefix +  abc[d], "drawable", "info.vellatra.fotomem");
            } else {
                resID = getApplicationContext().getResources().getIdentifier(prefix + Integer.toString(d), "drawable", "info.vellatra.fotomem");
            }
            iV.setImageResource(resID);
            iArB[d] = iV;
        }

        for (i=sign; i < 9;i++) { /* enable/disable ImageArray V*/
            iArV[i].setVisibility(View.INVISIBLE);
        }

        time = 3; /* for bottom */
    }

    /**
     * Enables or disables the ten answer buttons; play() enables them, and compare() and end()
     * disable them.
     */
    public void setClickableImg(boolean clickable) {
        for (int i=0;i<10;i++) {
            iArB[i].setClickable(clickable);
        }
    }

    /**
     * Tapping a slot while game is false makes it the one the next answer fills, clears its old
     * answer and shows the pressed image.
     */
    public void setL(ImageView [] views) { /* bottom Button*/
        for (int i=0;i<9;i++) {
            final int d = i;
            if (sign<=i) {
                views[i].setVisibility(View.INVISIBLE);
            } /* for oversizes ArrayS*/
            final ImageView iV = views[i];
            views[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!game) { /* if game isn't running */
                        if (selectedView != null) {
                            selectedView.setImageResource(R.drawable.button); /* deselect old selected image */
                        }
                        selectedView = iV;
                        selImg = d;
                        iArS[selImg] = -1; /* set default for new selected image */
                        iV.setImageResource(R.drawable.button_pressed); /* set selected image */
                    }
                }
            });
        }
    }

    public void setL2(final ImageView[] buttons, final ImageView[] views) { /* door Button */
        for (int i=0;i<10;i++) {
            final int d = i;
            final ImageView iV = buttons[i];
            buttons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap during the showing phase ends it at once through stopTimer, which also
                    // selects slot 0, so the same tap already fills the first slot.
                    if (game) {
                        stopTimer(); /* stop timer, if it'is running*/
                    }

                    if (selectedView != null) {
                        selectedView.setImageDrawable(iV.getDrawable());
                        iArS[selImg] = d;
                        boolean clicked = false;

                        // The search starts at selImg, which was just filled, so it looks for the
                        // next empty slot to the right and then wraps to the left. With sign 4 and
                        // slots 0, 1 and 3 filled, filling 3 moves the selection to slot 2.
                        for (int i = selImg; i<sign; i++) { /* jump to next empty field, next */
                            if (iArS[i] == -1) {
                                clicked = true;
                                selImg = i;
                                selectedView = views[selImg];
                                selectedView.setImageResource(R.drawable.button_pressed);
                                break;
                            }

                        }

                        if (!clicked) {
                            for (int i = 0; i < selImg; i++) {
                                if (iArS[i] == -1) {
                                    clicked = true;
                                    selImg = i;
                                    selectedView = views[selImg];
                                    selectedView.setImageResource(R.drawable.button_pressed);
                                    break;
                                }
                            }
                        }

                        // Once every slot below sign is filled, the round is checked
                        // automatically, just as a tap on the check button would do.
                        if (!clicked) { /* if no other empty field, compare */
                            selectedView = null;
                            check.setVisibility(View.GONE);
                            play.setVisibility(View.VISIBLE);
                            compare();
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows the rounds played as attempt/count, such as 5/20, and the current points.
     */
    public void showStat() {
        tLvl.setText(Integer.toString(attempt) + "/" + Integer.toString(count));
        tSubLvl.setText(Integer.toString(points));
    }


    public void end() {
        tv = (TextView) findViewById(R.id.tvS);
        tv.setVisibility(View.VISIBLE);
        tv = (TextView) findViewById(R.id.tvHelp);
        tv.setText(R.string.EHelp);
        setClickableImg(false);
        fin = true;

        if (timer != null) {
            timer.cancel();
        }
        if (timer2 != null) {
            timer2.cancel();
        }
        if (timer3 != null) {
            timer3.cancel();
        }
        tv = (TextView) findViewById(R.id.tv);
        tv.setVisibility(View.INVISIBLE);

        play.setVisibility(View.INVISIBLE);

        check.setVisibility(View.GONE);

        // The result screen reuses the stat views for the current, last and best scores.
        tLvl.setText(getString(R.string.SNow) + ":  " + Integer.toString(points));
        // Last and best are read before insertNote, so they describe earlier games, not the one
        // just finished.
        tSubLvl.setText(getString(R.string.SLast) + ": " + Integer.toString(db.getLast(gameType)));

        tAlert.setVisibility(View.VISIBLE);
        tAlert.setText(getString(R.string.SBest) + ":  " + Integer.toString(db.getBest(gameType)));

        // A game that scored 0 points is not stored.
        if (points != 0) {
            db.insertNote(gameType, points);
        }

        play.setVisibility(View.VISIBLE);

        // The blink invites a new game; the next play tap cancels it.
        timer3 = new Timer(); /* make blink for buttons*/
        MyTimerTask3 myTimerTask3 = new MyTimerTask3();
        timer3.schedule(myTimerTask3, 0, 1000);
    }


    /**
     * The first back press during a game ends it and shows the results; a second press, with fin
     * set, leaves the activity.
     */
    @Override
    public void onBackPressed() { /* when press on back, if it's finished, finish activity, wise stop game */
        if (fin) {
            timer3.cancel(); /* stop the blink of the end screen */
            finish();
        } else {
            end();
        }
    }

    /**
     * The sequence length follows the level up to 9 slots: lvl 2 gives 2 and lvl 9 gives 9.
     */
    public void setSign() {
        if (lvl < 9) {
            sign = lvl;
        } else {
            sign = 9;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated here.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // action_settings is consumed without any action.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }



    /**
     * Counts the showing phase down; TimerTask runs off the UI thread, so the view changes go
     * through runOnUiThread.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (time == 0) { /* time is up, stop showing */
                        stopTimer();
                    } else {
                        // The text changes only on even ticks: time 6 shows 00:03, 4 shows 00:02
                        // and 2 shows 00:01, and reaching 0 calls stopTimer after six ticks, about
                        // 3 s. An odd start such as 5 leaves "00:00" up for the first tick.
                        if ((time % 2) == 0) {
                            tv.setText("00:0"+Integer.toString(time/2));
                        }
                        time--;
                    }
                }
            });
        }
    }

    /**
     * Ends the showing phase, whether the countdown ran out or an answer tap came early: it hides
     * the sequence, shows the check button and lets answer taps begin at slot 0.
     */
    public void stopTimer() {
        timer.cancel();
        timer.purge();
        tv.setText("");
        tv.setVisibility(View.GONE);
        check.setVisibility(View.VISIBLE);
        L2.setAlpha(1);

        // Clearing game lets the slot taps in setL work.
        game = false;
        for (int i=0; i<9; i++) {
            iArV[i].setImageResource(R.drawable.button);
        } /* make default for bottom*/
        // iV1 is the view stored in iArV[0], matching selImg = 0.
        selectedView = (ImageView) findViewById(R.id.iV1);
        selectedView.setImageResource(R.drawable.button_pressed); /* make selectImage */
        selImg = 0;
    }

    class MyTimerTask2 extends  TimerTask {
        /**
         * point counts correct slots, bonus holds the level bonus, and tim holds the remaining
         * ticks; compare() sets all three before scheduling.
         */
        public int point;
        public int tim;
        public int bonus;

        @Override
        public void run() {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (tim == -1) { /* alert shown long enough, stop timer */
                        timer2.cancel();
                        timer2.purge();
                    } else {
                        if (tAlert.getText().toString() == "") {
                            if (train) {
                                tAlert.setText("+" + Integer.toString(point));
                            } else {
                                String bonusS = "";
                                if (bonus > 0) {
                                    bonusS = "+ " + Integer.toString(bonus);
                                }
                                // With point 3 and bonus 1 the alert reads "+3+ 1".
                                tAlert.setText("+" + Integer.toString(point) + bonusS);
                            }
                        } else {
                            // The text is cleared on ticks where tim%3 is 1 (tim 4 and 1), so it
                            // blinks before the timer stops at -1.
                            if ((tim%3) == 1) {
                                tAlert.setText("");
                            }
                        }
                        tim--;
                    }
                }
            });
        }
    }

    /**
     * Restarts the resize animation on the play button once a second, for as long as timer3 runs.
     */
    class MyTimerTask3 extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {play.startAnimation(animation); }
            });
        }
    }
}
