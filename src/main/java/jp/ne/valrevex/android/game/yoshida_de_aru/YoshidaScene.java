/*
 * Runs a ten-problem quiz on a GameApplet: five StickFigure slots get a shuffled type each
 * problem, a stage-specific animation plays off the frame counter count, and the player taps the
 * slot whose type is 0. onPhaseChanged drives the flow: phase 0 opens TitleMenuScene, phase 1
 * picks the stage and shuffles characterOrder, updateIntro moves to phase 2 where updatePlay runs
 * updateStage and the answer timer, onTap's hit test enters phase 3 for scoring, and updateAnswer
 * returns to phase 1 or, after ten problems, goes to phase 4 for the grade. characterOrder (slot
 * to type) and stage are shared by the update, draw and resource-key helpers, and
 * findCharacterIndex inverts that mapping. Score state is correctCount, bonusCount and
 * elapsedTime, turned into endingCode when phase 4 begins. Outside requests go through
 * requestTransition and take effect only when applyPendingTransition runs.
 */
package jp.ne.valrevex.android.game.yoshida_de_aru;

import android.app.Activity;

import framework.android.applet.base.core.Button;
import framework.android.applet.base.core.Color;
import framework.android.applet.base.core.FadeText;
import framework.android.applet.base.core.Font;
import framework.android.applet.base.core.GameApplet;
import framework.android.applet.base.core.GameContext;
import framework.android.applet.base.core.Graphics;
import framework.android.applet.base.core.Image;
import framework.android.applet.base.core.MathUtil;
import framework.android.applet.base.core.ObjectList;
import framework.android.applet.base.core.StringTable;
import framework.android.applet.base.core.component.GameObject;
import framework.android.applet.base.core.component.Label;
import framework.android.applet.base.core.component.TextButton;
import jp.ne.valrevex.android.game.yoshida_de_aru.menu.TitleMenuScene;

public class YoshidaScene extends GameApplet
{

    /**
     * Passes a drawing size of 800 by 500 and a run rate of 60 to GameApplet; the code below
     * places things through getDrawWidth and getDrawHeight, and stage timings are counted in ticks
     * of count.
     */
    public YoshidaScene(Activity main)
    {
        super(main,800,500);
        setRunFps(60);
        setDrawMarginAfter(false);
        // These codes are the languages changeLang can receive; getShareText treats "ja", "ko" and
        // "zh" specially but not "zh-TW", since it compares whole strings.
        setSupportedLangs(new String[]{"ja","en","ko","zh","zh-TW","fr","es","pt","tr","ru"});
    }
    /**
     * Text shown in a rounded box at the top by drawMessage whenever non-null; stages set it from
     * getStageMessage (or a stage 34 key), and phases 1 and 4 clear it.
     */
    private String message;
    /**
     * Set when phase 0 starts the title screen and dropped in phase 1; destroy finishes it only
     * while it is non-null.
     */
    private TitleMenuScene titleMenu;

    /**
     * Set to 240 in newGame. Stage 38 measures all of its timings in multiples of this value.
     */
    private int pace;
    /**
     * Start value for the stage 38 ClockSprite, derived from pace in newGame.
     */
    private int clockStartTime;

    /**
     * Selects the updateStage case and forms the suffix of the resource keys "m_", "m<type>_" and
     * "p"; phase 1 sets it to 0 for the first problem and takes later values from stageDeck.
     */
    private int stage;
    /**
     * Five slots in fixed left-to-right order; an index into this array is a slot, never a type,
     * and characterOrder says which type stands in each slot.
     */
    private StickFigure characters[];
    /**
     * Maps slot to type; each phase 1 refills it with 0 to 4 and shuffles it. Type 0 is the right
     * answer ("pinpon", correctCount), and type 4 is counted in bonusCount when picked. Before the
     * first phase 1 it holds only zeros.
     */
    private int characterOrder[];
    /**
     * Slot the player tapped in phase 2; phase 3 scoring, updateAnswer and drawAnswer all read
     * characterOrder at this slot.
     */
    private int selectedIndex;

    /**
     * Once set by startAnswerTimer, updatePlay calls getTimer().update() on every call until
     * onPhaseChanged clears the flag in phase 1 or 3.
     */
    private boolean answerTimerRunning;

    /**
     * Per-slot bowl sprites, created at count 60 of stage 23 and only read by that stage from the
     * same frame on.
     */
    private DonburiSprite bowls[];

    /**
     * Per-slot sprites for stage 12, created at count 30 and then driven through initSpin,
     * takeDamage, launch and moveTo.
     */
    private BurstEnemy drinks[];

    /**
     * Per-slot position in the comma-separated word list of stage 24; set to 0 at count 5 and
     * wrapped at the list length.
     */
    private int wordIndex[];

    /**
     * Stage 34 choice for the current 300-frame round: true in round 0, false in round 1, random
     * later; it picks both the message key and which poses the figures take.
     */
    private boolean redFlagCalled;


    /**
     * Created in changeLang in the current language and made visible only in phase 4; onTap tests
     * them by bounds.
     */
    private TextButton resetButton;
    private TextButton shareButton;
    private TextButton otherGamesButton;
    private Label resetLabel;

    /**
     * Incremented in phase 3 when the tapped slot holds type 0; the phase 4 grade is computed from
     * it.
     */
    private int correctCount;
    /**
     * Incremented in phase 3 when the tapped slot holds type 4; a value of 10 gives code SS and
     * the endingE title.
     */
    private int bonusCount;

    /**
     * Stages still available in this game; newGame refills it and phase 1 removes a random entry
     * each time it draws.
     */
    private ObjectList<Integer> stageDeck;
    /**
     * Sum of the answer timer reading for each correct pick plus 100000 for each wrong one;
     * displays divide it by 1000.0 to show seconds.
     */
    private long elapsedTime; //ミリ秒
    /**
     * Grade code set in phase 4 and read by updateEnding's sound choice, drawEnding, getShareText
     * and the "end" + code resource key.
     */
    private String endingCode;
    /**
     * Both are loaded in load; drawMessage draws frameImage2 over the message box.
     */
    public static Image frameImage1;
    public static Image frameImage2;

    //背景
    private Color backgroundColor;
    /**
     * Colour for the HUD, the answer cross and the ending text; stage 38 switches it to white on a
     * dark background, and phases 1 and 4 restore black.
     */
    private Color textColor;

    /**
     * Holds NONE, NEXT_STAGE or RESTART; applyPendingTransition consumes it and puts it back to
     * NONE.
     */
    private int pendingTransition;
    /**
     * Last language passed to changeLang; a repeat call with the same value returns before any
     * component is rebuilt.
     */
    private String lastLanguage;

    @Override
    protected void load()
    {
        super.load();
        frameImage1 = new Image(R.raw.waku1);
        frameImage2 = new Image(R.raw.waku2);
        // Registered under "opening"; in this class the player is only stopped, in phase 1 and in
        // requestTransition.
        bgmPlayer.registerTrack("opening",R.raw.b20120103_yuyake_bolognese_wg);

        // se and seId are parallel arrays: the loop walks se.length and reads seId at the same
        // index, so both need the same length and order. The names here are the strings passed to
        // playSound elsewhere in this class.
        String soundNames[]=new String[]{"select","gaan","hit","beep","smoke","clap","pinpon","ready",
                "bubuu","binta","dog_bow","dog_wow"
                ,"eat","gun","fall","whistle","pan","drink"};
        int soundIds[]={R.raw.select
                ,R.raw.gaan
                ,R.raw.bosu21,R.raw.beep14,R.raw.mecha07
                ,R.raw.hito_ge_hakusyu02,R.raw.tm2_quiz000good,R.raw.tm2_quiz004,R.raw.tm2_quiz003bad
                ,R.raw.bosu11_a
                ,R.raw.inu2,R.raw.dog_j003
                ,R.raw.tm2_can002,R.raw.gun05,R.raw.fall01,R.raw.whistle00,R.raw.gun14_a,R.raw.dog_j003_s};

        for(int i=0;i<soundNames.length;i++){
            effects.registerSound(soundNames[i],soundIds[i]);
        }
    }

    @Override
    protected void create()
    {
        // Builds the slot objects and arrays; per-game counters, pace and the stageDeck contents
        // are set later in newGame.
        setAppId("yoshida_de_aru");
        // Every per-slot array below takes its length from characters, so the slot count of five
        // is fixed here.
        characters=new StickFigure[5];
        this.characterOrder=new int[characters.length];
        for(int i=0;i<characters.length;i++){
            // Slots sit 110 px apart around the horizontal centre at offsets -220, -110, 0, 110
            // and 220, so with a width of 800 the x values are 180, 290, 400, 510 and 620, all at
            // mid height.
            characters[i]=new StickFigure(i, getDrawWidth()/2-220+110*i,getDrawHeight()/2);
        }

        bowls=new DonburiSprite[characters.length];
        drinks=new BurstEnemy[characters.length];
        wordIndex=new int[characters.length];
        // texts is inherited; phase 1 puts the intro card in texts[0], and stages 24 and 29 null
        // out entries to free slots among the fifty.
        texts =new FadeText[50];

        backgroundColor = Color.WHITE;
        textColor = Color.BLACK;

        // Created here and filled only by newGame, so its contents depend on newGame having run.
        stageDeck = new ObjectList<Integer>();
    }

    @Override
    protected void updateIntro()
    {
        // count>=150 rather than count==150 still moves on to phase 2 when onTouch has pushed count to 149.
        if(count==4) playSound("ready");
        if(count>=150){
            setPhase(2);
        }
    }

    @Override
    protected void updateEnding()
    {
        // Only the frame where count is 2 acts, so the ending sound plays once per ending.
        if(count==2){
            // endingCode is set in onPhaseChanged phase 4. Only S, A and B get "clap"; every other code, SS
            // included, gets "gaan".
            playSound((endingCode.equals("S")||endingCode.equals("A")||endingCode.equals("B"))?"clap":"gaan");
        }
    }

    @Override
    protected void onFrame()
    {
        // Figures are updated before the sprite list is advanced.
        for(int i=0;i<characters.length;i++){
            characters[i].update();
        }

        // Walks the list from the end so that removing a dead entry at i does not shift entries
        // not yet visited; every object in the list must be an Actor, because each is cast to one.
        for (int i = objects.size()-1; i>=0; i--) {
            Actor sprite = (Actor) objects.get(i);
            if(sprite == null)continue;
            sprite.advance();
            if (sprite.isDead()) {
                objects.remove(i);
            }
        }
    }

    @Override
    protected void updatePlay()
    {
        // getTimer().update() runs only once startAnswerTimer has been called for this problem;
        // phase 1 resets the timer again.
        if(answerTimerRunning) getTimer().update();
        updateStage();
    }

    @Override
    protected void updateAnswer()
    {
        if(count==2){
            // selectedIndex was set in onTap just before setPhase(3), so it points at the tapped slot
            // here.
            playSound( characterOrder[selectedIndex]==0?"pinpon":"bubuu");

        }
        // At count 150 the stage objects are cleared, which matches the count<150 limit on
        // drawAnswer's circle or cross.
        if(count==150){
            clearStage();
            // When problemsPlayed is 9 the characters keep their last pose and place.
            if(problemsPlayed!=9){//最後はアニメなし
                for(int i=0;i<characters.length;i++){
                    characters[i].reset();
                    // Velocity is minus twice the offset from centre over 30 in integer division:
                    // with width 800, the slot at 180 has dist -220 and gets 440/30 = 14, and the
                    // centre slot gets 0.
                    int dist = characters[i].getPosX() -  getDrawWidth()/2;
                    characters[i].setVelocityX(-dist * 2 / 30);
                }
            }
        }
        // problemsPlayed is incremented once, when phase 3 leaves at count>=180. Reaching 10 goes to phase 4, so
        // exactly ten problems are played.
        if(count>=180){
            problemsPlayed++;
            if(problemsPlayed== 10){
                setPhase(4);
            }else{
                setPhase(1);
            }
        }
    }

    private void animateTail(int frameCount){
        // Acts only on every third frame; frameCount 0, 3 and 6 give aniNum 0, 1 and 0, so the two
        // pose pairs alternate every three frames.
        if(frameCount%3!=0)return;

        int aniNum=(frameCount/3)%2;

        // Each pose is two 11-entry rows handed to setPose; within the chosen pair a coin flip
        // picks which one the type 4 figure takes.
        int pose0[][]={{-7,-8,-13,-6,0,2,0,8,4,8,7}, {20,8,8,1,9,-7,-13,1,0,8,20}};
        int pose1[][]={{-7,-8,-10,-4,0,2,0,8,4,8,7}, {20,8,13,3,9,-7,-13,1,0,8,20}};
        int pose2[][]={{-7,-8,-5,-6,0,2,0,-3,-9,8,7}, {20,8,-7,-1,9,-7,-13,3,14,8,20}};
        int pose3[][]={{-7,-8,-5,-6,0,2,0,-7,-16,8,7}, {20,8,-7,-1,9,-7,-13,1,7,8,20}};
        if(aniNum==0){
            // findCharacterIndex(4) must find a slot, because its result indexes characters
            // directly.
            characters[findCharacterIndex(4)].setPose(random.nextInt(2)!=0?pose1:pose0);
        }else{
            characters[findCharacterIndex(4)].setPose(random.nextInt(2)!=0?pose3:pose2);
        }
    }

    // stage-specific animation, driven by the frame counter count
    private void updateStage(){
        // A stage with no case here plays no animation. Each case keys its actions to exact values
        // of count, so an action fires once only if count passes through that exact value.
        switch (stage){
            // Stage 0 is used for the first problem and stage 32 only directly after stage 15;
            // neither is drawn from stageDeck.
            case 0:
            case 4:
            case 5:
            case 21:
            case 27:
            case 32:
                // In this group every slot speaks its own text at count 60, and the answer timer starts on
                // that same frame.
                if(count!=60)return;
                for(int i=0;i<characters.length;i++){
                    characters[i].setSpeech(getCharacterText(i));
                }
                startAnswerTimer();
                break;
            // This group shows the stage message at count 60, then at 150 gives speech to each
            // slot whose text is non-empty and starts the answer timer.
            case 1:
            case 2:
            case 8:
            case 9:
            case 10:
            case 11:
            case 15:
            case 22:
            case 25:
                if(count==60){
                    message=getStageMessage();
                }
                if(count!=150)return;
                for(int i=0;i<characters.length;i++){
                    String speech=getCharacterText(i);
                    // An empty resource string means that type stays silent in this stage.
                    if(speech.equals(""))continue;
                    characters[i].setSpeech(speech);
                }
                startAnswerTimer();
                break;
            case 3:{

                // One BallSprite per slot, 400 px left of and 600 px above the figure; the last
                // argument is true for every type except 0.
                if(count==30){
                    for(int i=0;i<characters.length;i++){
                        boolean bounce=characterOrder[i]!=0;
                        addObject(new BallSprite(characters[i].getPosX()-400,characters[i].getPosY()-600,bounce));
                    }
                }
                if(count==150){
                    startAnswerTimer();
                }
                if(count>=150){
                    int pos=findCharacterIndex(0);
                    // From count 150, the type 0 figure switches between two poses every 30 frames.
                    int frame=(count-150)%60;
                    if(frame==0){
                        int pose1[][]={{-6,-11,-9,-7,0,0,0,8,9,12,6},{20,8,9,3,15,9,6,3,9,7,20}};
                        characters[pos].setPose(pose1);
                    }else if(frame==30){
                        int pose2[][]={{-6,-9,-7,-7,0,0,0,8,8,10,6},{20,9,9,3,12,5,2,3,9,9,20}};
                        characters[pos].setPose(pose2);
                    }
                }
                // At count 162 every figure except type 0 takes the hit pose and a tilt animation
                // whose second flag is true only for type 4, and one "hit" sound plays.
                if(count==162){//hit
                    int pose1[][]={{-6,-9,-9,-9,0,0,3,10,14,6,0},{12,4,-27,-17,4,-8,-15,-15,-25,12,20}};
                    for(int i=0;i<characters.length;i++) {
                        if (characterOrder[i] != 0) {
                            characters[i].setPose(pose1);
                            characters[i].setTiltAnimation(true, characterOrder[i] == 4,false);
                        }
                    }
                    playSound("hit");

                }
                break;
            }
            case 6:{
                if(count==30){
                    // Indexed by type, not slot: type 0 passes 6 to its SoccerBall, type 1 300,
                    // type 2 2, type 3 5 and type 4 0.
                    int bounceCounts[]={6,300,2,5,0};
                    for(int i=0;i<characters.length;i++){
                        addObject(new SoccerBall(characters[i].getPosX(),characters[i].getPosY()-600,bounceCounts[characterOrder[i]]));
                    }
                }
                if(count==130){
                    startAnswerTimer();
                }
                // The whole row bobs in a 45-frame cycle starting at count 125: one pose at offset 0
                // and another at offset 5.
                if(count>=125){
                    int frame=(count-125)%45;
                    if(frame==0){
                        int myPose[][]={{-4,-5,-12,-7,0,0,0,8,12,5,3},{19,11,4,-2,4,-7,-12,-2,4,11,20}};
                        setBodyAll(myPose);
                    }else if(frame==5){
                        int myPose2[][]={{-4,-3,-12,-6,0,0,0,6,12,3,3},{19,12,4,-2,4,-8,-15,-2,4,12,20}};
                        setBodyAll(myPose2);
                    }
                }
                break;
            }
            case 7:{
                if(count>=50){
                    // Every 30 frames from count 50 the next comma-separated word of each slot's
                    // text floats up from above its head.
                    int frame=count-50;
                    if(frame%30==0){
                        // wordNo is the word position: count 110 gives frame 60 and shows the
                        // third word.
                        int wordNo=frame/30;
                        Font myFont=new Font(16);
                        for(int i=0;i<characters.length;i++){
                            String splitStr[]=getCharacterText(i).split(",");
                            // A slot with fewer words, or an empty word at this position, shows
                            // nothing on that beat, so texts of different lengths share one clock.
                            if(wordNo<splitStr.length&&!splitStr[wordNo].equals("")){
                                FadeText fadeText=new FadeText(myFont,splitStr[wordNo],true,characters[i].getPosX(),characters[i].getPosY()-90);
                                fadeText.startFade(0,0,0,255,255,255,2,2,2);
                                fadeText.setVelocity(0.0,-1.0);
                                addText(fadeText);
                            }
                        }
                    }
                }
                if(count==170){
                    startAnswerTimer();
                }
                break;
            }
            case 12:{
                if(count==30){
                    for(int i=0;i<characters.length;i++) {
                        // drinks must be filled at count 30 before the first read at 60. The count<60
                        // return below guards every later use.
                        drinks[i]=new BurstEnemy(characters[i].getRightHandX(),characters[i].getRightHandY(),random);
                        addObject(drinks[i]);
                    }
                }
                if(count==60){
                    for(int i=0;i<characters.length;i++){
                        drinks[i].initSpin();
                    }
                }
                if(count<60)return;

                // pose1 starts each 35-frame cycle; a hit then gives pose2 if the sprite is still
                // unfinished, or pose3 when that hit finishes it.
                int pose1[][]={{-12,-6,-3,-8,0,2,4,9,2,6,12},{20,12,-21,-10,4,-7,-12,0,3,12,20}};
                int pose2[][]={{-12,-6,-2,-8,0,2,4,9,2,6,12},{20,12,-19,-10,4,-7,-11,0,3,12,20}};
                int pose3[][]={{-12,-6,-8,-4,0,2,6,9,2,6,12},{20,12,-24,-15,4,-7,-11,0,3,12,20}};
                boolean hit=false;
                int fr=count-60;
                // Damage per hit, indexed by type: types 0 and 4 deal 16, type 1 4, type 2 3 and
                // type 3 10.
                int characterDamage[]={16,4,3,10,16};
                for(int i=0;i<characters.length;i++){
                    int characterType=characterOrder[i];
                    if(drinks[i].isFinished())continue;

                    if(characterType==4){
                        // 3500/16 is 218 in integer division, so finalFrame is 183, which is count
                        // 243. Here the answer timer starts on type 4's launch, not on type 0. After that
                        // frame, type 4 is skipped entirely.
                        int finalFrame=3500/ characterDamage[4] -35;
                        if(finalFrame<=fr) {
                            if (fr == finalFrame) {
                                startAnswerTimer();
                                drinks[i].launch(characters[i].getHeadX(),characters[i].getHeadY());
                                playSound("gun");
                            }
                            continue;
                        }
                    }
                    if(fr%35==0){
                        characters[i].setPose(pose1);
                    }
                    // The hit lands at offset 31 of each 35-frame cycle: the first at fr 31 (count
                    // 91), the next at fr 66 (count 126).
                    if(fr%35==31){
                        drinks[i].takeDamage(characterDamage[characterType]);

                        if(drinks[i].isFinished()){
                            characters[i].setPose(pose3);
                        }else{
                            characters[i].setPose(pose2);
                            hit=true;
                        }
                    }
                    // A finished sprite's slot is skipped above, so only active sprites keep
                    // following the right hand.
                    drinks[i].moveTo(characters[i].getRightHandX(),characters[i].getRightHandY());
                }
                // The "drink" sound plays at most once per frame, and only when some hit left its
                // sprite unfinished.
                if(!hit)return;
                playSound("drink");
                break;
            }
            case 13:{
                if(count>=30){
                    // Rows are types and columns are rounds: type 0 never raises, type 4 raises
                    // every round, and the other rows mix.
                    boolean raiseTable[][]={{false,false,false,false,false,false},
                            {false,true,false,true,false,true},
                            {true,true,false,false,false,false},
                            {false,false,true,false,true,false},
                            {true,true,true,true,true,true}};
                    // frame is the offset inside a 40-frame round and round its number: count 110
                    // is round 2, frame 0.
                    int frame=(count-30)%40;
                    int round=(count-30)/40;
                    // Six rounds of 40 frames run from count 30, ending at count 269. The answer timer starts
                    // earlier, at count 130.
                    if(round<raiseTable[0].length){
                        if(frame==0){
                            int pose0[][]={{-8,-6,-8,-6,0,0,0,6,8,6,8},{20,12,-10,-2,4,-8,-15,-2,-10,12,20}};
                            for(int i=0;i<characters.length;i++){
                                // At the start of each round every slot gets an Impact carrying
                                // that slot's table entry for the round, along with pose0.
                                addObject(new Impact(characters[i].getPosX(),characters[i].getHeadY(),characters[i],raiseTable[characterOrder[i]][round]));
                                characters[i].setPose(pose0);
                            }
                        }
                        // Twenty frames into the round a true entry gives pose3 and a false one a
                        // random choice of pose1 or pose2; in round 2, for example, the type 3 row
                        // is true and the type 1 row false.
                        if(frame==20){
                            int pose1[][]={{-8,-6,-11,-8,-2,-5,-7,0,-1,6,8},{20,12,-3,3,4,-4,-8,1,-5,12,20}};
                            int pose2[][]={{-8,-6,0,-3,0,3,7,9,10,6,8},{20,12,-4,3,4,-4,-8,3,-3,12,20}};
                            int pose3[][]={{-8,-6,-14,-9,0,0,2,9,16,6,8},{20,12,-14,-6,4,-8,-14,-7,-13,12,20}};
                            for(int i=0;i<characters.length;i++){
                                if(raiseTable[characterOrder[i]][round]){
                                    characters[i].setPose(pose3);
                                }else{
                                    characters[i].setPose(random.nextInt(2)==0?pose1:pose2);
                                }
                            }
                        }
                    }
                    if(count-30==100){
                        startAnswerTimer();
                    }
                }
                break;
            }
            case 14:{
                if(count==2){
                    // At count 2 every figure takes the same starting pose.
                    int myPose[][]={{-8,-7,-7,-3,0,0,0,3,6,6,8},{20,12,12,7,11,3,-2,7,12,12,20}};
                    setBodyAll(myPose);

                }
                if(count>=50){
                    int frame=(count-50)%60;
                    if(frame==0){
                        // Turns 0, 1, 2, 3 and 5 each pick one type. Any other
                        // value leaves speakerIndex at -1 and nothing is posed. The value 3 also
                        // starts the answer timer.
                        int turn=(count-50)/60;
                        int speakerIndex=-1;
                        if(turn ==0){
                            speakerIndex=findCharacterIndex(4);
                        }else if(turn ==1){
                            speakerIndex=findCharacterIndex(3);
                        }else if(turn ==2){
                            speakerIndex=findCharacterIndex(1);
                        }else if(turn ==3){
                            speakerIndex=findCharacterIndex(2);
                            startAnswerTimer();
                        }else if(turn ==5){
                            speakerIndex=findCharacterIndex(0);
                        }
                        // Speakers go type 4 at count 50, type 3 at 110, type 1 at 170, type 2 at
                        // 230 with the timer, nobody at 290, and type 0 at 350.
                        if(speakerIndex!=-1){
                            String speech=getCharacterText(speakerIndex);
                            int myPose[][]={{-8,-7,-7,-5,0,0,0,3,6,6,8},{20,12,-14,-5,11,3,-2,7,12,12,20}};
                            characters[speakerIndex].setPose(myPose);
                            characters[speakerIndex].setSpeech(speech);
                        }
                    }
                }

                break;
            }
            case 16:
                if(count==60){
                    message=getStageMessage();
                }
                if(count==130){
                    for(int i=0;i<characters.length;i++) {
                        // Each slot gets a TimedSprite beside the head and a SoccerBallSprite
                        // whose flag is true only for type 4.
                        addObject(new TimedSprite(characters[i].getHeadX()+40,characters[i].getHeadY()-14,R.raw.find,25));
                        addObject(new SoccerBallSprite(characters[i].getPosX()-100,characters[i].getPosY()+150,characterOrder[i]==4));
                    }
                }
                if(count==170) {
                    int pose0[][]={{-6,-7,-12,-6,2,0,0,6,8,7,7},{20,8,19,11,14,4,-1,4,11,20,20}};
                    int pose1[][]={{-12,-5,-2,-6,2,0,-1,7,1,7,3},{23,13,1,-2,4,-8,-14,0,0,9,20}};
                    for(int i=0;i<characters.length;i++) {
                        int characterType=characterOrder[i];
                        // Type 0 gets pose1 and types 1 to 3 get pose0. Type 4 keeps its pose and
                        // is animated by animateTail from count 170.
                        if(characterType==0){
                            characters[i].setPose(pose1);
                        } else if(characterType!= 4){
                            characters[i].setPose(pose0);
                        }
                    }
                    startAnswerTimer();
                }
                if(count>=170){
                    // animateTail counts from 0 here, so its first pose change is at count 170.
                    animateTail(count-170);
                }
                break;
            case 17:{
                // Count 1 gives every figure pose0 and each slot a Sleeper whose flag is true for
                // every type except 0.
                if(count==1){
                    int pose0[][]={{-6,-3,-7,-4,0,0,0,4,7,3,6},{20,12,7,0,4,-8,-15,0,7,12,20}};
                    setBodyAll(pose0);
                    for(int i=0;i<characters.length;i++) {
                        addObject(new Sleeper(characters[i].getPosX(),characters[i].getPosY(),characterOrder[i]!=0));
                    }
                }
                // A Bar appears at each figure's position at count 60.
                if(count==60){
                    for(int i=0;i<characters.length;i++) {
                        addObject(new Bar(characters[i].getPosX(),characters[i].getPosY()));
                    }
                }
                // At 140 every figure but type 0 says "!!!" and the answer timer starts.
                if(count==140){
                    for(int i=0;i<characters.length;i++) {
                        if(characterOrder[i]!=0)characters[i].setSpeech("!!!");
                    }
                    startAnswerTimer();
                }
                if(count<140)return;
                // From count 140, a 40-frame cycle has type 4 slapped at offsets 4 and 24, once with
                // each mirrored pose, while the others take the matching neutral pose.
                int frame=count%40;
                // frame is count mod 40, not an offset from 140, and 140 mod 40 is 20, so the
                // first slap is the pose31 one at count 144, and the pose21 one follows at 164.
                if(frame==4){
                    int pose22[][]={{-6,-3,-7,-4,0,0,5,4,7,3,6},{20,12,7,0,4,-8,-16,0,7,12,20}};
                    int pose21[][]={{-6,-3,-10,-11,0,0,7,-6,-6,3,6},{20,12,-13,-1,4,-8,-15,-1,-13,12,20}};
                    setBodyExcept(pose22,4);
                    characters[findCharacterIndex(4)].setPose(pose21);
                    playSound("binta");
                }else if(frame==24){
                    int pose32[][]={{-6,-3,-7,-4,0,0,-5,4,7,3,6},{20,12,7,0,4,-8,-16,0,7,12,20}};
                    int pose31[][]={{6,3,10,11,0,0,-7,6,6,-3,-6},{20,12,-13,-1,4,-8,-15,-1,-13,12,20}};
                    setBodyExcept(pose32,4);
                    characters[findCharacterIndex(4)].setPose(pose31);
                    playSound("binta");
                }
                break;
            }
            case 18:{
                if(count>=60){
                    // Repeats every 140 frames from count 60. The message shows at 0 and non-type-0
                    // speech at 30, type 0 swings from 30 to 110, and at 110 the message is
                    // cleared and the figures reset. The answer timer starts at count 90, which is offset 30
                    // of the first cycle.
                    int cycleFrame=(count-60)%140;

                    if(cycleFrame==0){
                        message=getStageMessage();
                    }
                    if(cycleFrame==30){
                        for(int i=0;i<characters.length;i++){
                            if(characterOrder[i]==0)continue;
                            characters[i].setSpeech(getCharacterText(i));
                        }

                    }
                    if(cycleFrame>=30&&cycleFrame<110){
                        // Within the swing window type 0 alternates two poses every 6 frames;
                        // offsets 30 to 109 set each of the two poses seven times.
                        int racketFrame=(cycleFrame-30)%12;
                        if(racketFrame==0){
                            int yoshidaPose[][]={{0,-6,-9,-13,-2,-7,-9,4,9,6,11},{16,17,-10,-1,8,6,7,-1,6,18,15}};
                            characters[findCharacterIndex(0)].setPose(yoshidaPose);
                        }else if(racketFrame ==6){
                            int yoshidaPose[][]={{0,-6,-21,-16,-2,-7,-9,4,9,6,11},{16,17,17,10,8,6,7,-1,6,18,15}};
                            characters[findCharacterIndex(0)].setPose(yoshidaPose);
                        }
                    }
                    // The next cycle starts at count 200 and shows the message again, so the
                    // sequence repeats while play continues.
                    if(cycleFrame==110){
                        message=null;
                        for(int i=0;i<characters.length;i++) {
                            characters[i].reset();
                        }
                    }
                }
                if(count==90){
                    startAnswerTimer();
                }

                break;
            }
            case 19:
                // At count 50 the type 0 figure turns red, type 4 speaks its text and the timer
                // starts; getCharacterText takes a slot, hence the nested findCharacterIndex.
                if(count==50){
                    characters[findCharacterIndex(0)].setBodyColor(Color.RED);
                    characters[findCharacterIndex(4)].setSpeech(getCharacterText(findCharacterIndex(4)));
                    playSound("smoke");
                    startAnswerTimer();
                }
                break;
            case 20:{
                if(count==50){
                    // Dogs start 150 px left of each figure and 30 px below the bottom edge; the
                    // flag is true only for type 4.
                    for(int i=0;i<characters.length;i++) {
                        addObject(new DogSprite(characters[i].getPosX()-150,getDrawHeight()+30,characterOrder[i]==4));
                    }
                    playSound("dog_bow");
                }
                if(count==110){
                    // At 110 types 1, 2 and 3 each take one fixed pose, while from that frame type
                    // 0 alternates pose4 and pose5 every 6 frames and type 4 gets the tail
                    // animation.
                    int pose1[][]={{-8,-6,-12,-10,5,0,-2,10,13,7,4},{20,8,0,-8,1,-8,-14,-10,-2,10,20}};
                    characters[findCharacterIndex(1)].setPose(pose1);
                    int pose2[][]={{0,-6,6,-7,0,0,-2,7,-5,2,2},{20,12,-2,0,4,-8,-14,0,-2,11,20}};
                    characters[findCharacterIndex(2)].setPose(pose2);
                    int pose3[][]={{-2,2,8,4,0,3,0,6,12,6,6},{20,12,7,2,4,-7,-13,-2,4,12,20}};
                    characters[findCharacterIndex(3)].setPose(pose3);
                    playSound("dog_wow");
                    startAnswerTimer();
                }
                if(count<110)return;
                int frame=(count-110)%12;
                if(frame==0) {
                    int pose4[][] = {{-5,-9,-17,-11,0,-2,-5,7,7,9,4},{20,13,19,9,15,3,0,5,13,13,20}};
                    characters[findCharacterIndex(0)].setPose(pose4);
                }else if(frame==6) {
                    int pose5[][] = {{-5, -9, -9, -7, 0, -2, -5, 7, 7, 9, 4}, {20, 13, 20, 11, 15, 3, 0, 5, 13, 13, 20}};
                    characters[findCharacterIndex(0)].setPose(pose5);
                }
                animateTail(count-110);

                break;
            }
            case 23:{
                // Each bowl is bound to its figure and added to the object list, and bowls[i]
                // stays the handle used for turnOver.
                if(count==60){
                    for(int i=0;i<characters.length;i++) {
                        bowls[i]=new DonburiSprite(characters[i].getPosX(),characters[i].getPosY(),characterOrder[i]==4,characters[i]);
                        addObject(bowls[i]);
                    }
                }
                if(count<60)return;
                int frame =count-60;
                int pose6[][]={{-12,-6,-2,-8,0,0,2,8,0,6,12},{20,12,-6,-11,4,-8,-13,0,1,12,20}};
                int pose7[][]={{-12,-6,1,-8,0,0,2,8,0,6,12},{20,12,-10,-11,4,-8,-13,0,1,12,20}};
                int pose8[][]={{-12,-6,-11,-9,0,0,0,5,11,6,12},{20,12,-26,-17,4,-8,-13,-3,-4,12,20}};
                // Indexed by type. A figure eats while frame is below its value and launches on
                // the frame equal to it. Type 0 launches at frame 260, which is count 320, and that
                // starts the answer timer.
                int finishFrames[]={260,140,170,80,260};
                int characterType=0;
                for(int i=0;i<characters.length;i++){
                    // Every slot shares one 10-frame eating cycle, so on offset 0 "eat" plays once
                    // per figure still eating, up to five times in one frame.
                    int eatCycleFrame=frame%10;
                    characterType=characterOrder[i];
                    // Example: type 3 (80) eats through frame 79 and turns its bowl over at frame
                    // 80, count 140; after that neither branch matches and the figure keeps pose8.
                    if(finishFrames[characterType]>frame) {
                        if(eatCycleFrame==0){
                            playSound("eat");
                            characters[i].setPose(pose6);
                        }else if(eatCycleFrame==5){
                            characters[i].setPose(pose7);
                        }
                    }else if(finishFrames[characterType]==frame) {
                        characters[i].setPose(pose8);
                        bowls[i].turnOver();
                        if(characterType==0){
                            startAnswerTimer();
                        }
                    }
                }
                break;
            }
            case 24:{
               // Resets each slot's word position at count 5, before the first word is shown at count 50.
               if(count==5){
                   for(int i=0;i<characters.length;i++){
                       wordIndex[i]=0;
                   }
               }
                if(count>=50){
                    int frame=count-50;
                    if(frame%30==0){
                        FadeText fadeText=null;
                        Font myFont=new Font(16);
                        for(int i=0;i<characters.length;i++) {
                            String text=getCharacterText(i);
                            String splitStr[] = text.split(",");
                            // A word that is a single space is skipped as a pause but still
                            // advances the cursor; String.split drops trailing empty strings, and
                            // a text with no comma gives a one-element array.
                            if(!splitStr[wordIndex[i]].equals(" ")){
                                fadeText=new FadeText(myFont,splitStr[wordIndex[i]],true,characters[i].getPosX(),characters[i].getPosY()-90);
                                fadeText.startFade(0,0,0,255,255,255,2,2,2);
                                fadeText.setVelocity(0.0,-1.0);
                                addText(fadeText);
                            }
                            // With three words the cursor shows 0, 1 and 2 at counts 50, 80 and
                            // 110, and wraps to show word 0 again at 140.
                            wordIndex[i]++;
                            if(wordIndex[i]==splitStr.length){
                                wordIndex[i]=0;
                            }
                        }
                    }
                    // Every 120 frames, texts entries whose getRed() returns 255 are set to null.
                    if(frame%120==0){
                        for(int i=0;i<texts.length;i++){
                            if(texts[i]!=null&&texts[i].getRed()==255){
                                texts[i]=null;
                            }
                        }
                    }
                }
                if(count==90){
                    startAnswerTimer();
                }
                break;
            }
            case 26:{

                // At 60 the message appears and every figure takes bodyPose; the gun sound follows
                // at 140.
                if(count==60){
                    message= getStageMessage();
                    int bodyPose[][]={{-6,-6,-11,-5,0,0,-2,8,7,4,12},{20,12,-1,1,6,-4,-9,-3,4,14,20}};
                    setBodyAll(bodyPose);
                }
                if(count==140){
                    playSound("gun");
                }
                if(count>=140){
                    // frame counts from 140: type 4 shrinks its head to 0.3 at frame 0 and
                    // switches at frame 90 to a 1.7 head and bulletPose.
                    int frame=count-140;
                    int holdPose[][]={{-3,-5,-6,-8,0,0,0,6,9,4,1},{12,2,-3,-11,1,-8,-15,0,-6,10,20}};
                    int speepPose[][]={{-2,-1,-1,-1,0,0,0,1,1,1,2},{1,0,0,-1,-1,-2,-3,-1,0,0,1}};
                    int bulletPose[][]={{-2,-3,-4,-3,0,0,0,3,4,3,2},{-5,-1,1,6,4,11,14,6,1,-1,-5}};
                    if(frame==0){
                        characters[findCharacterIndex(4)].setHeadScale(0.3);
                        characters[findCharacterIndex(4)].setPose(speepPose);
                    }else if(frame ==90){
                        characters[findCharacterIndex(4)].setHeadScale(1.7);
                        characters[findCharacterIndex(4)].setPose(bulletPose);
                    }
                    if(frame<90){
                        // The shared scale falls linearly from 3.0 at frame 0 to (1-0.89)*3 = 0.33
                        // at frame 89, while every figure but type 4 flips facing every 5 frames.
                        double scale=(1-0.01*frame)*3.0;
                        for(int i=0;i<characters.length;i++){
                            if(characterOrder[i]!=4){
                                characters[i].setFacingRight(  frame%10<5);
                                characters[i].setPose(holdPose);
                            }
                            characters[i].setScale(scale);
                        }
                        // This break leaves the whole switch. That is harmless for the count==230
                        // check below, since count 230 is frame 90 and does not take this branch.
                        break;
                    }

                    int bodyPose[][]={{-12,-6,-10,-9,0,0,0,9,10,6,12},{20,12,-25,-15,4,-6,-13,-15,-25,12,20}};
                    // Indexed by type and counted from frame 90 (count 230): type 1 returns first
                    // at count 310, type 3 at 330, type 0 at 380, and types 2 and 4 at 460.
                    int returnFrames[]={150,80,230,100,230};
                    frame-=90;
                    for(int i=0;i<characters.length;i++){
                        int goalFrame=returnFrames[characterOrder[i]];
                        if(frame<goalFrame){
                            // Grows from 0.3 back to 3.0 over goalFrame frames. For type 1 (goal
                            // 80) at frame 40, the scale is (0.1+0.45)*3 = 1.65. 0.9 is a double,
                            // so the division is not truncated. Type 0 reaches its goal at frame
                            // 150, which is count 380, and that starts the answer timer.
                            double scale=(0.1+0.9/goalFrame*(frame))*3.0;
                            characters[i].setScale(scale);
                            if(characterOrder[i]!=4) {
                                characters[i].setFacingRight(  frame%10<5);
                                characters[i].setPose(holdPose);
                            }
                            continue;
                        }else if(frame==goalFrame){
                            // On its goal frame a figure takes bodyPose; type 1 also plays "clap"
                            // and type 4 gets head scale 1. Past the goal nothing touches the
                            // figure, so it keeps its last scale and pose.
                            characters[i].setPose(bodyPose);
                            if(characterOrder[i]==1){
                                playSound("clap");
                            }else if(characterOrder[i]==4) {
                                characters[i].setHeadScale(1);
                            }else if(characterOrder[i]==0){
                                startAnswerTimer();
                            }
                        }
                    }
                }
                // The message shown since count 60 is removed at 230, the same frame type 4 takes
                // bulletPose.
                if(count==230){
                    message=null;
                }
                break;
            }
            case 28:{
                // Nothing happens before count 60. The answer timer starts at 180, where the sway ends and the
                // recorder part starts.
                if(count<60)break;
                if(count==180){
                    startAnswerTimer();
                }
                if(count<180){
                    int fr=(count-60)%30;
                    int myPose[][]={{-6,-5,-8,-4,1,0,0,4,8,3,7},{20,10,4,-2,4,-7,-14,-2,4,12,20}};
                    if(fr==0){
                        setBodyAll(myPose);
                    }else if(fr==15){
                        int myPose2[][]={{-6,-3,-8,-4,0,0,0,4,8,3,7},{20,12,4,-2,4,-8,-15,-2,4,12,20}};
                        setBodyAll(myPose2);
                    }
                    break;
                }
                int recorderPose1[][]={{-6,-5,-13,-7,1,0,0,7,14,3,7},{20,10,-18,-12,4,-7,-14,-12,-18,12,20}};
                int recorderPose2[][]={{-6,-3,-13,-6,0,0,0,6,13,3,7},{20,11,-19,-13,3,-8,-15,-13,-20,11,20}};
                int floatArmPose1[][]={{-11,-11,-20,-20,0,0,0,11,10,11,11},{20,11,-2,1,10,1,0,3,11,11,20}};
                int floatArmPose2[][]={{-11,-10,-21,-21,0,0,0,10,9,10,11},{20,11,-4,-1,9,-1,-2,2,11,11,20}};
                for(int i=0;i<characters.length;i++){
                    // fr is the same for all slots except type 0, whose added 114 puts it 6 frames
                    // behind the others at count 180 and one more frame behind every 100 frames:
                    // at count 280 it adds 113, 7 behind.
                    int fr=(count-180)%120;
                    if(characterOrder[i]==0){
                         fr=(fr+(114-(count-180)/100))%120;
                    }
                    // Type 4 uses the float-arm poses with its own facing pattern, including a
                    // right-facing pose2 at 75; the others switch recorder poses at each 15-frame
                    // step.
                    if(characterOrder[i]==4){
                        if(fr==0||fr==30||fr==90){
                            characters[i].setPose(floatArmPose1);
                            characters[i].setFacingRight(false);
                        }else if(fr==60){
                            characters[i].setPose(floatArmPose1);
                            characters[i].setFacingRight(true);
                        }else if(fr==75){
                            characters[i].setPose(floatArmPose2);
                            characters[i].setFacingRight(true);
                        }else if(fr%15==0){
                            characters[i].setPose(floatArmPose2);
                            characters[i].setFacingRight(false);
                        }
                    }else{
                        // Only offsets 0, 30, 60 and 90 set facing for these figures; the other
                        // multiples of 15 change the pose and keep the facing.
                        if(fr==0||fr==30||fr==90){
                            characters[i].setPose(recorderPose1);
                            characters[i].setFacingRight(false);
                        }else if(fr==60){
                            characters[i].setPose(recorderPose1);
                            characters[i].setFacingRight(true);
                        }else if(fr%15==0){
                            characters[i].setPose(recorderPose2);
                        }
                    }
                }
                break;
            }
            case 29:{
                if(count==60){
                    message=getStageMessage();
                }
                if(count <=110)return;
                if(count==120){
                    startAnswerTimer();
                }
                // Indexed by type; type 4 is skipped before the modulo, so its 0 entry is never
                // used as a divisor.
                int answerIntervals[]={24,43,16,37,0};
                FadeText fadeText=null;
                int frame=count-110;
                Font myFont=new Font(16);
                for(int i=0;i<characters.length;i++){
                    int characterType=characterOrder[i];
                    if(characterType==4)continue;
                    if(frame%answerIntervals[characterType]==0){
                        // A figure's k-th line appears at frame k times its interval and starts at
                        // 100 - 7(k-1): type 2 (16) shows "100 - 7 = 93" at frame 16 and "93 - 7 =
                        // 86" at 32. After 14 lines, the last starting at 9, the value would drop
                        // below 7 and nothing more is shown.
                        int value=100-(frame/ answerIntervals[characterType]-1)*7;
                        if(value<7)continue;
                        fadeText=new FadeText(myFont,(value)+" - "+"7"+" = "+(value-7),true,characters[i].getPosX(),characters[i].getPosY()-90);
                        fadeText.startFade(0,0,0,255,255,255,3,3,3);
                        fadeText.setVelocity(0.0,-1.0);
                        addText(fadeText);
                    }
                }
                // Any text whose own count has reached 85 is removed here on every frame of this
                // stage, whichever code created it.
                for(int i=0;i<texts.length;i++){
                    if(texts[i]!=null&&85<=texts[i].count){
                        texts[i]=null;
                    }
                }
                break;
            }
            case 30:{
                if(count<60)return;
                int frame=count-60;
                if(frame<120){
                    int myPose[][]={{-3,-4,-4,-5,0,0,0,4,3,2,1},{12,6,-8,0,1,-8,-15,-2,3,11,20}};
                    int myPose2[][]={{-1,-2,-4,-3,0,0,0,3,4,2,1},{20,11,6,1,2,-8,-14,1,6,11,20}};
                    int fr=frame%60;
                    for(int i=0;i<characters.length;i++){
                        // A ShadowSprite is added once per slot at frame 20 (count 80), with the
                        // flag true only for type 0.
                        if(frame==20){
                            addObject(new ShadowSprite(characters[i].getPosX(),getDrawHeight()+10,characterOrder[i]==0));
                        }
                        // 60-frame sway run twice: face left at 0, right at 30, and myPose2 at 15
                        // and 45.
                        if(fr==0){
                            characters[i].setFacingRight(false);
                            characters[i].setPose(myPose);
                        }else if(fr==30){
                            characters[i].setFacingRight(true);
                            characters[i].setPose(myPose);
                        }else if(fr%15==0){
                            characters[i].setPose(myPose2);
                        }
                    }
                    return;
                }else if(frame==120){
                    int myPose1[][]={{-2,-3,-3,-5,0,0,2,8,9,4,1},{16,7,-29 ,-17  ,1,-8,-12,-12,-20,8,20}};
                    characters[findCharacterIndex(0)].setPose(myPose1);
                    characters[findCharacterIndex(0)].enableFloorMask();
                    playSound("fall");
                    startAnswerTimer();
                }
                // Type 0 moves down by frame-120 px each frame through frame 149: 0, 1, ..., 29, a
                // total drop of 435 px.
                if(frame<150){
                    characters[findCharacterIndex(0)].setPosY( characters[findCharacterIndex(0)].getPosY()+(frame -120));
                }
                // From frame 120 on animateTail gets frame, which is a multiple of 3 at 120, so
                // the tail changes at once.
                animateTail(frame);

                break;
            }
            case 31:{
                // Count 1 puts every figure in the same pose.
                if(count==1){
                    int myPose1[][]={{-2,-8,-7,-8,0,0,0,8,7,8,3},{20,12,2,7,14,9,5,7,2,12,20}};
                    setBodyAll(myPose1);
                }
                if(count<60)return;
                int frame =count-60;
                // At count 60 all but type 4 take myPose2, type 4 takes myPose3, and the whistle
                // plays.
                if(frame==0){
                    int myPose2[][]={{-2,-6,-6,-6,0,0,0,8,6,2,3},{7,1,-30,-22,1,-7,-15,-4,-10,8,20}};
                    setBodyExcept(myPose2,4);
                    int myPose3[][]={{-4,-10,-15,-9,0,0,0,8,14,9,3},{20,12,11,6,9,3,-1,6,11,12,20}};
                    characters[findCharacterIndex(4)].setPose(myPose3);
                    playSound("whistle");
                }
                // Indexed by type. Each figure moves up by dy every frame until dy drops below
                // minus its start value. A HandSprite and "pan" fire on the dy==0 frame that falls on
                // a multiple of 6, and for type 0 that same frame starts the answer timer.
                int jumpPowers[]={5,13,7,11,4};
                for(int i=0;i<characters.length;i++){
                    int characterType=characterOrder[i];
                    // dy steps down by one every 6 frames from half the jump power (integer
                    // division): type 1 has 13/2 = 6, so it rises 6 px a frame for frames 0 to 5,
                    // then 5, down to -6 at frames 72 to 77.
                    int dy=jumpPowers[characterType]/2-frame/6;
                    // Upward and downward steps cancel, so a figure ends at its start height; type
                    // 1 stops at frame 78, where dy reaches -7.
                    if(dy<-(jumpPowers[characterType]/2))continue;
                    // dy is 0 for six frames and only the first of them is a multiple of 6, so
                    // each figure triggers once: type 0 (5/2 = 2) at frame 12, count 72.
                    if(dy==0&&frame%6==0){
                        addObject(new HandSprite(characters[i].getRightHandX(),characters[i].getRightHandY()));
                        playSound("pan");
                        if(characterType==0){
                            startAnswerTimer();
                        }

                    }
                    characters[i].setPosY(characters[i].getPosY()-dy);
                }
                break;
            }
            case 33:{

                if(count==60){
                    message=getStageMessage();
                }
                if(count==150){
                    for(int i=0;i<characters.length;i++) {
                        String speech=getCharacterText(i);
                        if(speech.equals(""))continue;
                        characters[i].setSpeech(speech);
                    }
                }
                if(count==180){
                    startAnswerTimer();
                }
                // At 150 type 2 takes body0 in the same frame the speech appears.
                if(count==150) {
                    int body0[][] ={{-6,-3,-8,-4,0,0,2,4,8,3,7},{20,12,4,-2,4,-8,-14,-2,4,12,20}};
                    characters[findCharacterIndex(2)].setPose(body0);
                }
                if(count<150)break;
                // The cycle is measured from 110 but starts at 150, so the first value is 40%24 =
                // 16. The first pose therefore lands at count 158, where 48%24 = 0.
                int frame=(count-110)%24;
                if(frame==0){
                    int pose1[][]={{-6,-3,-8,-4,0,0,0,11,2,3,7},{20,12,4,-2,4,-8,-15,-12,-16,12,20}};
                    characters[findCharacterIndex(0)].setPose(pose1);
                }else if(frame==12){
                    int pose2[][]={{-6,-3,-8,-4,0,0,0,11,2,3,7},{20,12,4,-2,4,-8,-15,-12,-19,12,20}};
                    characters[findCharacterIndex(0)].setPose(pose2);
                }
                break;
            }
            case 34:{
                // Count 1 turns on setShowFlags for every figure.
                if(count==1){
                    for(int i=characters.length-1;i>=0;i--) {
                        characters[i].setShowFlags(true);
                    }
                }
                if(count<60)break;
                // 300-frame rounds start at count 60. Rounds 0 and 1 have fixed orientations and later
                // rounds draw one. The answer timer starts at frame 90 of round 1.
                int frame=(count-60)%300;
                int round=(count-60)/300;
                if(frame==0){
                    if(round==0){
                        redFlagCalled=true;
                    }else if(round==1){
                        redFlagCalled=false;
                    }else{
                        redFlagCalled=random.nextInt(2)==0;
                    }
                    // The message key ends in 0 when redFlagCalled and in 1 otherwise.
                    message=resourceStrings.get("m_"+stage+"_"+ (redFlagCalled?0:1));
                    playSound("whistle");
                }
                int myPose[][]={{-6,-3,-12,-6,0,0,0,4,8,3,7},{20,12,-24,-16,4,-8,-15,-2,4,12,20}};
                int mypose2[][]={{-6,-3,-8,-4,0,0,0,6,12,3,7},{20,12,4,-2,4,-8,-15,-16,-24,12,20}};
                // Type 3 moves at 40 and type 1 at 60 with the pose chosen by redFlagCalled; at 70
                // type 2, and type 0 too when redFlagCalled, take mypose2, and when it is false
                // type 0 does so at 90.
                if(frame==40){
                    characters[findCharacterIndex(3)].setPose(redFlagCalled?myPose:mypose2);
                }else if(frame==60){
                    characters[findCharacterIndex(1)].setPose(redFlagCalled?myPose:mypose2);
                }else if(frame==70){
                    if(redFlagCalled){
                        characters[findCharacterIndex(2)].setPose(mypose2);
                        characters[findCharacterIndex(0)].setPose(mypose2);
                    }else{
                        characters[findCharacterIndex(2)].setPose(mypose2);
                    }
                }else if(frame==90){
                    if(!redFlagCalled)characters[findCharacterIndex(0)].setPose(mypose2);
                    if(round==1){
                        startAnswerTimer();
                    }
                }else if(frame==100){
                    // With redFlagCalled, types 2 and 0 return to rest at 100 and take myPose at
                    // 110, reversing their first move.
                    if(redFlagCalled){
                        characters[findCharacterIndex(2)].resetPose();
                        characters[findCharacterIndex(0)].resetPose();
                    }
                }else if(frame==110){
                    if(redFlagCalled){
                        characters[findCharacterIndex(2)].setPose(myPose);
                        characters[findCharacterIndex(0)].setPose(myPose);
                    }
                }else if(frame==180){
                    for(int i=characters.length-1;i>=0;i--){
                        characters[i].resetPose();
                    }
                    message=null;
                }

                break;
            }
            case 35:{

                if(count==60){
                    message=getStageMessage();
                }
                // At 150 non-empty speech appears, type 4's head is attached and the timer starts.
                if(count==150){
                    for(int i=0;i<characters.length;i++) {
                        String speech=getCharacterText(i);
                        if(speech.equals(""))continue;
                        characters[i].setSpeech(speech);
                    }
                    characters[findCharacterIndex(4)].setHeadAttached(true);
                    startAnswerTimer();
                }
                if(count<150)break;

                // Same 24-frame rhythm as stage 33: the first of type 0's two poses lands at count
                // 158.
                int frame=(count-110)%24;
                if(frame==0){
                    int pose1[][]={{-2,2,-8,-3,0,0,0,4,12,6,6},{20,10,8,2,4,-8,-15,-13,-12,0,12}};
                    characters[findCharacterIndex(0)].setPose(pose1);
                }else if(frame==12){
                    int pose2[][]={{-2,5,-8,-2,0,0,0,3,10,4,1},{20,10,9,5,7,-4,-9,-9,-7,11,20}};
                    characters[findCharacterIndex(0)].setPose(pose2);
                }
                break;
            }
            case 36:
                // At 60 the message shows and every figure shows its item.
                if(count==60){
                    message=getStageMessage();
                    for(int i=0;i<characters.length;i++) {
                        characters[i].setShowItem(true);
                    }
                }else if(count==150){
                    // At 150 each type gets its own setMode value, -1 for type 4, and the whistle
                    // plays; the timer waits until 220.
                    characters[findCharacterIndex(0)].setMode(6);
                    characters[findCharacterIndex(1)].setMode(14);
                    characters[findCharacterIndex(2)].setMode(4);
                    characters[findCharacterIndex(3)].setMode(8);
                    characters[findCharacterIndex(4)].setMode(-1);
                    playSound("whistle");
                }else if(count==220){
                    startAnswerTimer();
                }
                if(count<150)break;
                // animateTail gets count itself; 150 is a multiple of 3, so the tail moves at
                // once.
                animateTail(count);

                break;
            case 37:{
                // poses[0] is the shared start pose from count 150, poses[0] and poses[1] are the
                // random alternatives, and poses[2] is the final pose.
                int[][][] poses={{{-5,-7,-12,-7,0,0,-1,7,12,1,0},{14,7,4,-5,3,-8,-13,-4,1,10,20}},
                {{-8,-4,-12,-5,3,1,2,12,17,0,0},{11,3,-1,-7,2,-10,-15,-6,-3,10,20}},
                 {{-8,-11,-17,-12,-3,-4,-5,5,11,0,0},{20,10,7,1,5,0,-3,-1,6,10,20}}};
                // Indexed by type and counted from count 150. Type 0 stops at count 370, where the
                // answer timer starts. -1 means type 4 never takes the final pose and keeps changing pose.
                int stopFrames[]={220,310,150,350,-1};
                if(count==60){
                    message=getStageMessage();
                }else if(count==150){
                    characters[findCharacterIndex(0)].setPose(poses[0]);
                    characters[findCharacterIndex(1)].setPose(poses[0]);
                    characters[findCharacterIndex(2)].setPose(poses[0]);
                    characters[findCharacterIndex(3)].setPose(poses[0]);
                    characters[findCharacterIndex(4)].setPose(poses[0]);

                    characters[findCharacterIndex(4)].setTiltAnimation(true,true,true);
                }else if(count==150+stopFrames[0]){
                    startAnswerTimer();
                }
                if(count<150)break;

                // The loop runs over types, mapping each to its slot, and stopFrames is read by
                // type.
                for(int i=characters.length-1;i>=0;i--){
                    int pos=findCharacterIndex(i);
                    int stopFrame =stopFrames[i];
                    // Type 2 stops at count 300, type 0 at 370, type 1 at 460 and type 3 at 500;
                    // after its stop frame neither branch matches, so the figure keeps poses[2].
                    if(count==150+stopFrame){
                        characters[pos].setPose(poses[2]);
                    }else if(stopFrame ==-1||count<150+stopFrame){
                        // Until its stop frame a figure has a one-in-ten chance each frame to
                        // switch to poses[0] or poses[1].
                        if(random.nextInt(10)==0){
                            characters[pos].setPose(poses[random.nextInt(2)]);
                            }
                    }
                }

                break;
            }
            case 38:{
                // Indexed by type: the frame, counted from count 60, at which that figure reappears.
                // With pace 240, type 2 appears at 300, type 3 at 600 and type 4 at 3360.
                int[] appearFrames={
                        MathUtil.round(pace*2.1666666666666665),
                        MathUtil.round(pace*1.9166666666666665),
                        MathUtil.round(pace*1.25),
                        MathUtil.round(pace*2.5),
                        pace*14};
                // Pose each figure takes when it reappears.
                int pose[][]={{-6,-3,9,5,0,0,0,-4,-8,3,7},{20,12,4,-2,4,-8,-15,-14,-27,12,20}};
                // After pace*3 frames (720), count gains 3 extra on every call. Any exact-match point
                // on count-60 later than that must be a value the stepped count actually lands on.
                if(pace*3<(count-60)){
                    count+=3;
                }
                // Count 60 hides every figure, shows the message and adds a ClockSprite at (700,
                // 80).
                if(count==60){
                    message=getStageMessage();
                    for(int i=characters.length-1;i>=0;i--) {
                        characters[i].setVisible(false);
                    }
                    // The clock is given clockStartTime, which is pace*11 = 2640 after newGame.
                    addObject(new ClockSprite(700,80, clockStartTime, pace));
                }else if(count-60==pace*6){
                    backgroundColor=new Color(255,160,40);
                }else if(count-60==pace*8){
                    backgroundColor=new Color(0,0,120);
                    textColor= Color.WHITE;
                    for(int i=characters.length-1;i>=0;i--) {
                        characters[i].setHeadColor(Color.WHITE);
                        characters[i].setBodyColor(Color.WHITE);
                    }
                }
                // The loop index is a type; that type's figure reappears in its slot with the pose
                // and the slot's speech, and type 0's reappearance starts the answer timer.
                for(int i=characters.length-1;i>=0;i--){
                    if(count-60==appearFrames[i]){
                        int pos=findCharacterIndex(i);
                        characters[pos].setPose(pose);
                        characters[pos].setVisible(true);
                        characters[pos].setSpeech(getCharacterText(pos));
                        if(i==0){
                            startAnswerTimer();
                        }
                    }
                }
                break;
            }
            case 39:{
                // At 60 each slot gets a HandSprite2 30 px right of the figure.
                if(count==60){
                    for(int i=0;i<characters.length;i++) {
                        addObject(new HandSprite2(characters[i].getPosX()+30,characters[i].getPosY()));
                    }
                }
                if(count==320){
                    int body0[][] ={{1,-11,-4,-10,0,0,0,10,4,1,1},{12,6,-17,-15,4,-8,-15,-15,-17,10,20}};
                    StickFigure figure=characters[findCharacterIndex(0)];
                    figure.setPose(body0);
                    addObject(new NoteIcon(figure.getHeadX()+20,figure.getHeadY()-20));
                    startAnswerTimer();
                    // Type 1 turns blue at 320, the same frame type 0 gets body0 and a NoteIcon
                    // above its head.
                    characters[findCharacterIndex(1)].setBodyColor(Color.BLUE);
                }
                if(count>=320){
                    StickFigure figure =characters[findCharacterIndex(1)];
                    // After count 320, type 1 shifts 2 px right and back within each 6-frame cycle, so
                    // it never drifts.
                    int frame=count%6;
                    if(frame==0){
                        figure.setPosX(figure.getPosX()+2);
                    }else if(frame==3){
                        figure.setPosX(figure.getPosX()-2);
                    }
                }
                if(count>140){
                    // Type 4 picks from all four poses every frame, type 3 from the first three
                    // every 8 frames, and type 2 from the first three every 12 frames after count 220.
                    int bodyX[][][]={{{-6,-7,-8,-7,4,3,-1,12,16,3,7},{20,11,4,-5,5,-8,-11,-14,-22,12,20}},
                             {{-6,-7,-5,-4,-2,8,6,17,7,5,7},{20,11,-24 ,-14,2,-9,-12,-17,-24,11,20 }},
                             {{-6,2,-9,-4,1,3,7,14,16,7,7},{20,9,-13,-4,4,-10,-7,0,-13,11,20}},
                             {{-6,-5,3,9,0,5,2,10,18,7,7},{20,9,-24,-9,9,-6,-13,2,-1,5,20}}};
                    characters[findCharacterIndex(4)].setPose(bodyX[random.nextInt(4)]);
                    if(count%8==0) {
                        characters[findCharacterIndex(3)].setPose(bodyX[random.nextInt(3)]);
                    }
                    if(count>220&&count%12==0){
                        characters[findCharacterIndex(2)].setPose(bodyX[random.nextInt(3)]);
                    }
                }
                break;
            }
            case 40:
                if(count==60){
                    for(int i=0;i<characters.length;i++) {
                        characters[i].setPowerGaugeEnabled(true);
                    }
                }
                // At 140 each type gets its pair from powerSteps and powerDrops; the loop index is
                // a type and pos its slot.
                if(count==140){
                    // Indexed by type: type 0 gets 14 and 2, types 1 to 3 get 8, 4 and 7 with 2,
                    // and type 4 gets 60 and 60.
                    int powerSteps[] ={14,8,4,7,60};
                    int powerDrops[] ={2,2,2,2,60};
                    for(int i=0;i<characters.length;i++) {
                        int pos=findCharacterIndex(i);
                        characters[pos].setKickPower(powerSteps[i],powerDrops[i]);
                    }
                }
                if(count==170){
                    startAnswerTimer();
                }
                break;
        }
    }

    /**
     * Sets the pose on every slot whose type differs from characterType, so the excluded type can
     * be given its own pose right after.
     */
    private void setBodyExcept(int pose[][],int characterType){
        for(int i=0;i<characters.length;i++){
            if(characterOrder[i]!=characterType){
                characters[i].setPose(pose);
            }
        }
    }

    /**
     * Besides the two calls here, the flag makes updatePlay keep calling getTimer().update() until the next
     * phase 1 or 3.
     */
    private void startAnswerTimer(){
        answerTimerRunning=true;
        getTimer().reset();
        getTimer().start();
    }
    @Override
    public boolean onTouch(double touchX, double touchY, int pointerId)
    {
        // The base handler runs first, then the skip logic; the method always returns true.
        super.onTouch(touchX,touchY,pointerId);
        // skip the waiting frames once 30 frames have passed
        if(!isScreenRunning()){
            // 149 and 179 are one short of the count>=150 check in updateIntro and the count>=180 check in updateAnswer.
            // Touching in phase 3 before count 150 also skips the count==150 step in updateAnswer.
            switch (phase){
                case 1:if(count>30)count=149;break;
                case 3:if(count>30)count=179;break;
            }
        }
        return true;
    }
    @Override
    protected void onTap()
    {
        // Nothing happens unless a touch is pending; the raw coordinates are converted to draw
        // space before the hit tests.
        if(!touchPending)return;
        int touchX=(int)toDrawX(rawTouchX);
        int touchY=(int)toDrawY(rawTouchY);
        if(phase ==2){
            for(int i=0;i<characters.length;i++){
                int posX=characters[i].getPosX();
                int centerY=getDrawHeight()/2;
                // Each slot's hit box is 100 by 160 and half-open around posX and the vertical
                // centre: the slot at 400 accepts x from 350 to 449. The first matching slot wins
                // and phase 3 starts at once.
                if(posX-50<=touchX && touchX<posX+50
                    &&       centerY-80<=touchY&&touchY<centerY+80 ){
                    selectedIndex=i;
                    setPhase(3);
                    break;
                }
            }
        }else if(phase ==4){
            // In phase 4 the buttons are tested in the order share, reset, other games, and only
            // the first hit acts.
            if(shareButton.contains(touchX,touchY)){
                share(getShareText());
            }else if(resetButton.contains(touchX,touchY)){
                resetButton.performAction();
            }else if(otherGamesButton.contains(touchX,touchY)){
                openUrl(getGameListUrl());
            }
        }
    }


    /**
     * Returns the first slot holding characterType, or -1 when none does; callers index characters
     * with the result directly, so each type they ask for must be present in characterOrder.
     */
    private int findCharacterIndex(int characterType){
        for(int i=0;i<characterOrder.length;i++){
            if(characterOrder[i]==characterType)return i;
        }
        return -1;
    }
    private void setBodyAll(int pose[][]){
        for(int i=0;i<characters.length;i++){
            characters[i].setPose(pose);
        }
    }


    /**
     * Builds the share line: bracketed app name, ending title, the end message for endingCode and
     * the total time in seconds.
     */
    private String getShareText()
    {
        String shareText;
        String lang= GameContext.getLangStrings().get("lang");
        boolean fullWidthBrackets=false;
        // Full-width brackets only for "ja", "ko" and "zh"; every other code, "zh-TW" included,
        // gets ASCII brackets.
        if(lang.equals("ja")||lang.equals("ko")||lang.equals("zh"))fullWidthBrackets=true;
        shareText=fullWidthBrackets?"\u3010":"[";
        shareText+= resourceStrings.get("app_name");
        // The ASCII closing bracket carries its own trailing space; the full-width one does not.
        shareText+=fullWidthBrackets?"\u3011":"] ";
        // With bonusCount 10 the code SS is not appended after the title, while the end message
        // below still uses the key "endSS".
        if(bonusCount==10){
            shareText+= resourceStrings.fromResource(R.string.endingE);
        }else{
            shareText+= resourceStrings.fromResource(R.string.ending);
            shareText+=endingCode;
        }
        shareText+=" "+ resourceStrings.get("end"+endingCode)+" ";
        // elapsedTime / 1000.0 keeps the milliseconds: 115000 becomes 115.0.
        shareText+= resourceStrings.fromResource(R.string.time_total)+elapsedTime /1000.0+" "+ resourceStrings.fromResource(R.string.second);
        return shareText;
    }

    /**
     * RESTART has package access, so other classes in this package can pass it to
     * requestTransition; NONE and NEXT_STAGE are private.
     */
    private static final int NONE=0;
    private static final int NEXT_STAGE=1;
    static final int RESTART=2;

    /**
     * Runs from destroy and the ad callbacks, and resets to NONE afterwards, so each requested
     * transition is applied at most once.
     */
    public void applyPendingTransition()
    {
        switch(pendingTransition){
            case NONE:
                break;
            case NEXT_STAGE:
                // NEXT_STAGE schedules phase 2 through setNextPhase; RESTART calls restart.
                setNextPhase(2);
                break;
            case RESTART:
                restart();
                break;
        }
        pendingTransition=NONE;
    }

    /**
     * Only stores the request; nothing changes until applyPendingTransition runs.
     */
    public void requestTransition(int transition){
        // Stops the music and asks MainActivity for an interstitial; activity must be a
        // MainActivity for the cast to succeed.
        getBgmPlayer().stop();
        pendingTransition=transition;
        ((MainActivity)activity).showInterstitial();
    }

    @Override
    public void destroy()
    {
        // The pending transition is applied before titleMenu is disposed and before super.destroy().
        applyPendingTransition();
        if(titleMenu!=null){
            titleMenu.finish();
        }
        super.destroy();
    }

    @Override
    protected void drawAnswer(Graphics canvas)
    {
        // Sprites are painted first, so the circle or cross below is drawn over them.
        for (int i=0; i<objects.size(); i++) {
            GameObject object=objects.get(i);
            if(object==null)continue;
            object.paint(canvas);
        }

        // selectedIndex must be a real slot, because newGame leaves it at -1.
        if (count < 150) {
            int charaType=characterOrder[selectedIndex];
            int x=characters[selectedIndex].getPosX() ;
            int y=getDrawHeight()/2;

            // A 6-px stroke is used for the mark and restored before the label text is drawn.
            canvas.saveStroke();
            canvas.setStrokeWidth(6);
            canvas.setFont(new Font( 24));
            String text;
            // Type 0 gets a red 120-px circle and the name0 label at the centre; other types get a
            // cross in textColor and their "name"+type label 40 px lower.
            if (charaType == 0) {
                canvas.setColor(Color.RED);
                canvas.drawOval(x-60,y-60,120,120);
                canvas.restoreStroke();
                text= resourceStrings.fromResource(R.string.name0);
            } else {
                canvas.setColor(textColor);
                canvas.drawLine(x - 60, y - 60, x + 60, y + 60);
                canvas.drawLine(x + 60, y - 60, x - 60, y + 60);
                canvas.restoreStroke();
                text = resourceStrings.get("name"+charaType);
                y+=40;
            }
            canvas.drawCenteredString(text, x, y);
        }
    }


    private String getStageMessage(){
        // The key is "m_" plus stage, e.g. "m_12" for stage 12.
        return resourceStrings.get("m_"+stage);
    }

    private String getCharacterText(int pos){
        // Takes a slot and uses its type: in stage 12 a slot holding type 3 reads "m3_12".
        return resourceStrings.get("m"+characterOrder[pos]+"_"+stage);
    }

    @Override
    protected void drawPlay(Graphics canvas)
    {
        // The HUD line is built left to right, moving x past each drawn string plus 2 px.
        int x=5;//left
        int y=30;
        canvas.setFont(new Font(Font.BOLD, 24));
       canvas.setColor(textColor);
        String remain= resourceStrings.fromResource(R.string.remain);
        canvas.drawString(remain,x,y);
        x+=canvas.stringWidth(remain)+2;
        // Counts down from 10 as problemsPlayed rises.
        String remainCount=""+(10-(problemsPlayed));
        canvas.drawString(remainCount,x,y);
        x+=canvas.stringWidth(remainCount)+2;
        String num= resourceStrings.fromResource(R.string.problem_num);
        canvas.drawString(num,x,y);

        canvas.setFont(new Font(20));
        canvas.setColor(textColor);
        // The problem text for the stage may hold several lines, split on newline.
        String text= resourceStrings.get("p"+(stage));
        String lines[]=text.split("\n");
        // Only the first line of the problem text gets the "problem problemsPlayed+1 :" prefix.
        lines[0]= resourceStrings.fromResource(R.string.problem)+" "+ (problemsPlayed+1)+" : "+lines[0];
        for(int i=0;i<lines.length;i++){
            // Lines are centred 28 px apart, starting 80 px above the bottom.
            canvas.drawCenteredString(lines[i], getDrawWidth()/2,getDrawHeight()-80+i*28);
        }

        // Sprites are painted after the HUD text, so they appear over it.
        for(int i=0;i<objects.size();i++){
            GameObject object=objects.get(i);
            if(object==null)continue;
            object.paint(canvas);
        }
    }
    @Override
    protected void drawBackground(Graphics canvas)
    {
        //背景
        if (phase != 0) {
            // In phase 0 neither the fill nor the figures are drawn.
            canvas.setColor(backgroundColor);
            canvas.fillRect(0, 0, getDrawWidth(), getDrawHeight());
        }
        if (phase != 0) {
            for(int i=0;i< characters.length;i++){
                // The colour is set to black before each figure draw, so every figure starts from
                // the same colour.
                canvas.setColor(Color.BLACK);
                characters[i].draw(canvas);
            }
        }
    }

    @Override
    protected void drawMessage(Graphics canvas)
    {
        if(message!=null){
            // The box is the message width plus 14, centred, 30 px high at y 20, with a white fill
            // inset by one pixel and an outline.
            int yPos=20;
            canvas.setFont(new Font( 16));
            int width= canvas.stringWidth(message);
            int x=getDrawWidth()/2;
            width+=14;
            canvas.setColor(Color.WHITE);
            canvas.fillRoundRect(x-width/2+1, yPos+1,width-2,28,2,0);
            canvas.drawRoundRect(x-width/2, yPos,width,30,2,0);
            canvas.setColor(Color.BLACK);
            canvas.drawCenteredString(message, x, yPos+15);

            // The image's bottom edge lands at y 25 (20 + 15 - height - 15 + 5), overlapping the
            // box top by 5 px, with its left edge 20 px left of centre.
            canvas.drawImage(frameImage2,x-20,yPos+15-frameImage2.getHeight()-15+5);
        }
    }
    @Override
    public void newGame()
    {
        // Resets score, selection, timer state, colours and figures; pace is set before
        // clockStartTime, which is derived from it.
        super.newGame();
        problemsPlayed=0;
        correctCount=0;
        bonusCount=0;
        selectedIndex=-1;
        elapsedTime=0;
        // clockStartTime follows pace: 240*11 = 2640.
        pace=240;
        clockStartTime=pace*11;
        answerTimerRunning=false;
        message=null;
        backgroundColor = Color.WHITE;
        textColor = Color.BLACK;
        for(int i=0;i<characters.length;i++){
            characters[i].reset();
        }

        stageDeck.clear();
        // Stages 1 to 40 minus 5, 9 and 32 give 37 entries; problems 2 to 10 draw at most nine, so
        // the deck never runs empty within a game.
        for (int i = 1; i <= 40; i++) {
            if(i==5)continue;
            if(i==9)continue;
            if(i==32)continue;
            stageDeck.add(i);
        }
        // Stage objects are cleared before phase 0 starts.
        clearStage();
        setPhase(0);
    }

    @Override
    protected void layoutComponents()
    {
        // The buttons sit 80 px above the bottom less half the reset button height, reset left and
        // share right of centre, and other games 60 px lower.
        int width=GameContext.getApplet().getDrawWidth();
        int y=GameContext.getApplet().getDrawHeight()-80-resetButton.getHeight()/2;
        // dist is half of the reset width plus 20: with two 120-wide buttons the centres are 70 px
        // either side, leaving a 20 px gap.
        int dist=(resetButton.getWidth()+20)/2;
        resetButton.setCenter(width/2-dist,y);
        shareButton.setCenter(dist+width/2,y );
        otherGamesButton.setCenter(width/2,y+60);
        if(playLabel != null)playLabel.placeTopRight(40);
    }

    @Override
    public void changeLang(String language){
        // Returns early for the current language, so components are rebuilt only on a change; the
        // first call passes because lastLanguage starts null.
        if (language.equals(lastLanguage)) return;
        lastLanguage = language;

        super.changeLang(language);
        // A new StringTable is built and published through GameContext, so later resourceStrings
        // lookups go through the rebuilt table.
        GameContext.setResourceStrings( resourceStrings = new StringTable(activity.getResources()));
        removeComponent(appletLabel);
        components.remove(appletLabel);

        // On the first call the buttons do not exist yet, so there is nothing to remove.
        if (resetButton != null) {
            removeComponent(resetButton);
            removeComponent(shareButton);
            removeComponent(otherGamesButton);
            removeLabel(resetLabel);
        }
        resetButton = new TextButton(GameContext.getLangStrings().get("reset"));
        shareButton = new TextButton(GameContext.getLangStrings().get("share"));
        otherGamesButton = new TextButton(GameContext.getLangStrings().get("other_games"));
        resetLabel = new Label(GameContext.getLangStrings().get("reset"));
        // The reset button and the reset label share one SceneSwitchAction, so both trigger the
        // same action.
        SceneSwitchAction action = new SceneSwitchAction();
        resetButton.setAction(action);
        resetLabel.setAction(action);

        Button.equalizeSizes(0, resetButton, shareButton);

        addComponent(resetButton);
        addComponent(shareButton);
        addComponent(otherGamesButton);
        addComponent(resetLabel);

        // The reset label becomes the play label, and layoutComponents then places it with the
        // buttons.
        setPlayLabel(resetLabel);
        layoutComponents();
    }

    @Override
    protected void onPhaseChanged(int newPhase)
    {
        // The buttons are used here unconditionally, so changeLang must have created them before
        // the first phase change.
        resetButton.setVisible(newPhase == 4);
        shareButton.setVisible(newPhase == 4);
        otherGamesButton.setVisible(newPhase == 4);

        switch (newPhase) {
            case 0:
                // Phase 0 opens the title screen and keeps the reference for destroy.
                titleMenu = new TitleMenuScene();
                startScreen(titleMenu);
                break;
            case 1:
                // Phase 1 prepares the next problem: it clears the previous stage's look, shuffles
                // types, picks the stage and shows an intro card.
                titleMenu = null;
                for (int i = 0; i < characters.length; i++) {
                    characters[i].reset();
                }
                message = null;
                answerTimerRunning = false;
                backgroundColor = Color.WHITE;
                textColor = Color.BLACK;

                // Refilled with 0 to 4 every problem before being passed to random.shuffle, whose result
                // replaces the array.
                for (int i = 0; i < characterOrder.length; i++) {
                    characterOrder[i] = i;
                }
                characterOrder = random.shuffle(characterOrder);


                // The first problem always uses stage 0.
                if (problemsPlayed == 0) {
                    stage = 0;
                } else {
                    // Stage 15 is always followed by stage 32, which is not in stageDeck.
                    if (stage == 15) {
                        stage = 32;
                    } else {
                        // Removing the drawn entry keeps a stage from being drawn twice in one
                        // game.
                        stage = stageDeck.remove(random.nextInt(stageDeck.size()));
                    }
                }

                clearStage();

                // The first problem shows the "usage" text in 24-point bold; later ones show
                // "stage" with $n replaced by the problem number (3 for the third problem) in
                // 32-point.
                int size = 32;
                if (problemsPlayed == 0) {
                    size = 24;
                }
                Font bigFont = new Font(Font.BOLD, size);
                String problem = resourceStrings.get("stage").replace("$n", problemsPlayed + 1 + "");
                if (problemsPlayed == 0) {
                    problem = resourceStrings.get("usage");
                }
                // The card sits in texts[0], centred, grey with a red outline, and set not to
                // fade.
                texts[0] = new FadeText(bigFont, problem, true, getDrawWidth() / 2, getDrawHeight() / 2);
                texts[0].setColor(80, 80, 80, 255);
                texts[0].setFading(false);
                texts[0].setOutlineColor(Color.RED);


                if (phase == 0) {
                    bgmPlayer.stop();
                }

                dropTouch();

                // The timer is reset for the new problem; it starts only when the stage calls
                // startAnswerTimer.
                getTimer().reset();
                break;
            case 3:
                // Phase 3 freezes figures and sprites and scores the pick.
                for (int i = characters.length - 1; i >= 0; i--) {
                    characters[i].setPaused(true);
                }
                // A correct pick adds the timer reading; any wrong pick adds a fixed 100000 ms, so
                // nine correct picks totalling 15000 plus one miss give 115000.
                if (characterOrder[selectedIndex] == 0) {
                    elapsedTime += getTimer().getTime();
                    correctCount++;
                } else {
                    if (characterOrder[selectedIndex] == 4) {
                        bonusCount++;
                    }
                    elapsedTime += 100000;
                }
                answerTimerRunning = false;
                for (int i = 0; i < objects.size(); i++) {
                    Actor sprite = (Actor) objects.get(i);
                    if (sprite == null) continue;
                    sprite.setPaused(true);
                }
                dropTouch();
                break;
            case 4:
                message = null;
                backgroundColor = Color.WHITE;
                textColor = Color.BLACK;
                for (int i = 0; i < characters.length; i++) {
                    characters[i].reset();
                }
                String code = "";
                // SS when all ten picks were type 4; S needs ten correct under 20000 ms in total,
                // A ten correct otherwise, B nine, C seven or eight, D five or six, E fewer.
                if (bonusCount == 10) {
                    code = "SS";
                } else {
                    if (correctCount == 10) {
                        code = this.elapsedTime < 20000 ? "S" : "A";
                    } else if (correctCount == 9) {
                        code = "B";
                    } else if (7 <= correctCount) {
                        code = "C";
                    } else if (5 <= correctCount) {
                        code = "D";
                    } else {
                        code = "E";
                    }
                }
                this.endingCode = code;
                break;
        }
    }
    @Override
    protected void drawEnding(Graphics canvas)
    {
        // The ending shows the title (endingE for SS, otherwise "ending" plus the code), the score
        // out of 10 and the time in seconds.
        int width= GameContext.getApplet().getDrawWidth();
        int height= GameContext.getApplet().getDrawHeight();
        String text=bonusCount==10?resourceStrings.fromResource(R.string.endingE): resourceStrings.fromResource(R.string.ending)+" "+ endingCode;
        canvas.setFont(new Font(Font.BOLD, 32));
        canvas.drawOutlinedCenteredString(text, width/2, 30, Color.ACCENT, Color.BLACK);
        canvas.setFont(new Font( 14));
        canvas.setColor(textColor);
        String correct= resourceStrings.fromResource(R.string.correct_total) +" "+correctCount+" / "+ (10);
        canvas.drawCenteredString(correct, width/2, 70);

        canvas.drawCenteredString(resourceStrings.fromResource(R.string.time_total)+" "+ elapsedTime /1000.0+" "+ resourceStrings.fromResource(R.string.second), width/2, 95);
        canvas.setFont(new Font(24));

        // The end message for the code may span lines, drawn 32 px apart from y 130.
        String msg= resourceStrings.get("end"+endingCode);
        String msgs[]=msg.split("\n");
        for(int i=0;i<msgs.length;i++){
            canvas.drawCenteredString(msgs[i], width/2, 130+i*32);
        }
        canvas.setFont(new Font(14));
        // The closing comment sits 50 px above four fifths of the height.
        canvas.drawCenteredString(resourceStrings.fromResource(R.string.ending_num_comment), width/2, height*4/5-50);
    }
}
