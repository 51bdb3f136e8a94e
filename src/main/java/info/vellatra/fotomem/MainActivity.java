package info.vellatra.fotomem;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows the menu, mode selection, training settings and help all in this one activity by swapping
 * layouts with setContentView.
 */
public class MainActivity extends AppCompatActivity {

    public Button BStart;
    Button BPN;
    Button BPC;
    Button BPI;
    Button BPA;
    /**
     * When true, the menu is showing and Back closes the app. Every other screen sets it to false
     * so that Back returns to the menu.
     */
    boolean end;
    /**
     * The chosen mode, 1 to 4. It is the mode number sent to Play and the settings row used in Db.
     */
    int game = 1;
    protected Timer timer3;
    public Animation animation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        menu();
    }

    @Override
    public void onBackPressed() {

        if (end) {// v hlavnim menu
            finish();// back v menu ukonci hlavni aktivitu
        }
        else {
            // The pulse timer runs only after the training screen has been opened. Back cancels it
            // because it keeps firing until cancelled.
            if (timer3 != null) {
                timer3.cancel();
            }
            menu();
        }
    }

    @Override
    protected void onDestroy() {
        // The pulse timer of the training screen would keep firing for a screen that is gone.
        if (timer3 != null) {
            timer3.cancel();
        }
        super.onDestroy();
    }

    public void loadAD(){
        AdView mAdView = (AdView) findViewById(R.id.adView);// nastaveni reklamy
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Keeps the current layout but hides the first panel and shows the mode panel for the chosen
     * game.
     */
    public void showMode(){//nastavi panel pro output mode hry
        selectGame(game);
        LinearLayout LF = (LinearLayout) findViewById(R.id.LFirst);
        LF.setVisibility(View.GONE);//zda se ze znovu referuju na vsechno, ale funguje to
        LinearLayout LL = (LinearLayout) findViewById(R.id.LSel);
        LL.setVisibility(View.VISIBLE);//nastavi viditelnou cast pro nastaveni obrazku v retezci mode_sel
        LinearLayout LL1 = (LinearLayout) findViewById(R.id.LSecond);
        LL1.setVisibility(View.VISIBLE);
        TextView tv = (TextView) findViewById(R.id.tvT);
        tv.setText(R.string.mode_sel);//zmeni nadpis
    }

    public void selectGame(int game){// rucne nastavi obrazek a nadpis atiky hry, ktera bude spustena
        ImageView image = (ImageView) findViewById(R.id.imSelGame);
        TextView tv = (TextView) findViewById(R.id.teSelGame);
        // Any value other than 1, 2 or 3 shows mode 4.
        switch (game){
            case 1:
                image.setImageResource(R.drawable.button_number_3_g);
                tv.setText(R.string.Numbers);
                break;
            case 2:
                image.setImageResource(R.drawable.button_color_3_g);
                tv.setText(R.string.Colors);
                break;
            case 3:
                image.setImageResource(R.drawable.button_icon_3_g);
                tv.setText(R.string.Icons);
                break;
            default:
                image.setImageResource(R.drawable.button_d_g);
                tv.setText(R.string.Chars);
                break;
        }
    }

    @Override
    public void onActivityResult(int request, int response, Intent data) {//posle do menu
        super.onActivityResult(request, response, data);
        // Request 0 comes from the training start button, so coming back from training rebuilds
        // the menu.
        switch (request) {
            case 0:
                menu();
                break;
        }
    }

    /**
     * Every call inflates the layout again, so all view references and listeners below are looked
     * up and set again, and the mode goes back to 1.
     */
    public void menu() {// uvodni obrazovka
        end = true;
        game = 1;
        setContentView(R.layout.activity_main);
        loadAD();
        BPN = (Button) findViewById(R.id.BPN);// ruzne tlacitka v menu
        BPC = (Button) findViewById(R.id.BPC);
        BPI = (Button) findViewById(R.id.BPI);
        BPA = (Button) findViewById(R.id.BPA);
        BPN.setBackgroundResource(R.drawable.button_number_3);
        BPC.setBackgroundResource(R.drawable.button_color_3);
        BPI.setBackgroundResource(R.drawable.button_icon_3);
        BPA.setBackgroundResource(R.drawable.button_d);
        Button bt = (Button) findViewById(R.id.BP);
        // setSelection uses indexes into these arrays. The positions saved in Db are only valid
        // while the order of these arrays stays the same.
        String[] count = {"5", "10", "15", "20", "25", "30", "35", "45", "50"}; //vytvori pole s hodnotami
        // Kept as text because "0.5" is not a whole number, which is why the time is sent on as a
        // String.
        final String[] time = {"0.5", "1", "2", "3", "4", "5", "6", "7", "8", "9"};//vytvori pole s hodnotami
        String[] sign = {"1", "2", "3", "4", "5", "6", "7", "8", "9"};//vytvori pole s hodnotami
        ArrayAdapter<String> spinnerArrayAdapterC = new ArrayAdapter<>(MainActivity.this, R.layout.spinner_item, count);//vysle ciselny rozsah do arrayadaptoru, ktery si s tim poradi a vysle to dale do spinneru
        spinnerArrayAdapterC.setDropDownViewResource(R.layout.spinner_item);// nastavi podobu spinneru do drop down boxu
        final ArrayAdapter<String> spinnerArrayAdapterT = new ArrayAdapter<>(MainActivity.this, R.layout.spinner_item, time);
        spinnerArrayAdapterT.setDropDownViewResource(R.layout.spinner_item);// ich
        final ArrayAdapter<String> spinnerArrayAdapterS = new ArrayAdapter<>(MainActivity.this, R.layout.spinner_item, sign);
        spinnerArrayAdapterS.setDropDownViewResource(R.layout.spinner_item);// ich

        final Db db = new Db(this);// uvede databazi kterou pak muzu pouzivat

        bt.setOnClickListener(new View.OnClickListener() {// tlacitko start
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, Play.class);
                Bundle b = new Bundle();// posle informaci o modu
                b.putInt("key", game);
                // A normal game. The training path sends true together with its own count, time
                // and sign.
                b.putBoolean("train", false);
                intent.putExtras(b);
                startActivity(intent);
            }
        });

        Button bt1 = (Button) findViewById(R.id.BT);
        bt1.setOnClickListener(new View.OnClickListener() {// tlacitko trenovat, nastaveni hry
            @Override
            public void onClick(View v) {
                setContentView(R.layout.train_options);
                Button bi = (Button) findViewById(R.id.BI);//napoveda uprostred obrazovky
                bi.setOnClickListener(new View.OnClickListener() {// stejne tlacitko jako v predeslem bode a jako v menu
                    @Override
                    public void onClick(View v) {
                        end = false;// nastat back se vrati
                        setContentView(R.layout.help);
                    }
                });
                end = false;

                final Spinner ec = (Spinner) findViewById(R.id.EC);//promena pro ulozeni spravouani instance spinneru
                selectGame(game);
                // Loads the saved positions of this mode. For example, the default ap = {1, 2, 3}
                // selects "10", "2" and "4".
                int ap[] = db.getParams(game);//ulozi si poslene nastaveni hry
                db.close();// Start opens it again to save the settings
                ec.setAdapter(spinnerArrayAdapterC);ec.setSelection(ap[0]);//pak tento seznam predlozenych hodnot posle do nastaveni spinneru a nastavi hodnotu na tu, co byla posledne pouzita
                final Spinner et = (Spinner) findViewById(R.id.ET);//ich
                et.setAdapter(spinnerArrayAdapterT);et.setSelection(ap[1]);//ich
                final Spinner es = (Spinner) findViewById(R.id.ES);//ich
                es.setAdapter(spinnerArrayAdapterS);es.setSelection(ap[2]);//ich

                BStart = (Button) findViewById(R.id.BStart);// tlacitko Start
                animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.resize);// nacte z resource animaci na pulzovaci tlacitko
                // A new Timer is made every time this screen opens. Back and the Start button both
                // cancel it.
                timer3 = new Timer();
                MyTimerTask3 myTimerTask3 = new MyTimerTask3();// kazdou sekundu spusti pulzovani tlacitka Start
                // Fires every 1000 ms on the timer's own thread, starting right away.
                timer3.schedule(myTimerTask3, 0, 1000);

                BStart.setOnClickListener(new View.OnClickListener() {// tlacitko Start
                    @Override
                    public void onClick(View v) {
                        timer3.cancel();//vypne casovac pro pulzovani kresleneho tlacitka
                        Intent intent = new Intent(MainActivity.this, Play.class);
                        Bundle b = new Bundle();// posle informaci o modu
                        b.putInt("key", game);
                        // The selected item text is turned into a number, while the position is
                        // what gets saved.
                        b.putInt("count", Integer.parseInt(ec.getSelectedItem().toString()));//vysle vybranou hodnotu jako cilo do dalsi aktivity
                        b.putString("time", et.getSelectedItem().toString());//vysla vybranou hodnotu jako string (potrebuju i pro 0,5)
                        b.putInt("sign", Integer.parseInt(es.getSelectedItem().toString()));//vysle vybranou hodnotu jako cilo do dalsi aktivity
                        b.putBoolean("train", true);
                        // Saves the positions, not the values, so the next visit can restore them
                        // with setSelection.
                        db.updateParams(ec.getSelectedItemPosition(), et.getSelectedItemPosition(), es.getSelectedItemPosition(), game);//posle zvolene parametry
                        intent.putExtras(b);
                        // Started for a result so that onActivityResult can show the menu again
                        // with request code 0.
                        startActivityForResult(intent, 0);

                    }
                });
            }
        });
        Button bt2 = (Button) findViewById(R.id.BI);
        bt2.setOnClickListener(new View.OnClickListener() {// stejne tlacitko jako v predeslem bode a jako v menu
            @Override
            public void onClick(View v) {
                end = false;
                setContentView(R.layout.help);
            }
        });
        BPN.setOnClickListener(new View.OnClickListener() {// tlacitko cisel
            @Override
            public void onClick(View v) {
                end = false;// nastat back se vrati
                game = 1;
                showMode();
            }
        });
        BPC.setOnClickListener(new View.OnClickListener() {// tlacitko barvicek
            @Override
            public void onClick(View v) {
                end = false;// nastat back se vrati
                game = 2;
                showMode();
            }
        });
        BPI.setOnClickListener(new View.OnClickListener() {// tlacitko ikonek
            @Override
            public void onClick(View v) {
                end = false;// nastat back se vrati
                game = 3;
                showMode();
            }
        });
        BPA.setOnClickListener(new View.OnClickListener() {// tlacitko znacek
            @Override
            public void onClick(View v) {
                end = false;// nastat back se vrati
                game = 4;
                showMode();
            }
        });
    }

    /**
     * Views may only be touched on the UI thread, so the animation is posted there from the timer
     * thread.
     */
    class MyTimerTask3 extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BStart.startAnimation(animation);
                }
            });
        }
    }
}
