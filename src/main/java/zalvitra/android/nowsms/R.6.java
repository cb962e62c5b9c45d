package zalvitra.android.nowsms;

/**
 * Declare resources
 */
public final class R {
    public static final class drawable {
        public static final int emoji_u1f49f=0x7f02051c;

        public static final int emoji_u1f4a0=0x7f02051d;

        public static final int emoji_u1f4a1=0x7f02051e;

        public static final int emoji_u1f4a2=0x7f02051f;

        public static final int emoji_u1f4a3=0x7f020520;

        public static final int emoji_u1f4a4=0x7f020521;

        public static final int emoji_u1f4a5=0x7f020522;

        public static final int emoji_u1f4a6=0x7f020523;

        public static final int emoji_u1f4a7=0x7f020524;

        public static final int emoji_u1f4a8=0x7f020525;

        public static final int emoji_u1f4a9=0x7f020526;

        public static final int emoji_u1f4aa=0x7f020527;

        public static final int emoji_u1f4ab=0x7f020528;

        public static final int emoji_u1f4ac=0x7f020529;

        public static final int emoji_u1f4ad=0x7f02052a;

        public static final int emoji_u1f4ae=0x7f02052b;

        public static final int emoji_u1f4af=0x7f02052c;

        public static final int emoji_u1f4b0=0x7f02052d;

        public static final int emoji_u1f4b1=0x7f02052e;

        public static final int emoji_u1f4b2=0x7f02052f;

        public static final int emoji_u1f4b3=0x7f020530;

        public static final int emoji_u1f4b4=0x7f020531;

        public static final int emoji_u1f4b5=0x7f020532;

        public static final int emoji_u1f4b6=0x7f020533;

        public static final int emoji_u1f4b7=0x7f020534;

        public static final int emoji_u1f4b8=0x7f020535;

        public static final int emoji_u1f4b9=0x7f020536;

        public static final int emoji_u1f4ba=0x7f020537;

        public static final int emoji_u1f4bb=0x7f020538;

        public static final int emoji_u1f4bc=0x7f020539;

        public static final int emoji_u1f4bd=0x7f02053a;

        public static final int emoji_u1f4be=0x7f02053b;

        public static final int emoji_u1f4bf=0x7f02053c;

        public static final int emoji_u1f4c0=0x7f02053d;

        public static final int emoji_u1f4c1=0x7f02053e;

        public static final int emoji_u1f4c2=0x7f02053f;

        public static final int emoji_u1f4c3=0x7f020540;

        public static final int emoji_u1f4c4=0x7f020541;

        public static final int emoji_u1f4c5=0x7f020542;

        public static final int emoji_u1f4c6=0x7f020543;

        public static final int emoji_u1f4c7=0x7f020544;

        public static final int emoji_u1f4c8=0x7f020545;

        public static final int emoji_u1f4c9=0x7f020546;

        public static final int emoji_u1f4ca=0x7f020547;

        public static final int emoji_u1f4cb=0x7f020548;

        public static final int emoji_u1f4cc=0x7f020549;

        public static final int emoji_u1f4cd=0x7f02054a;

        public static final int emoji_u1f4ce=0x7f02054b;

        public static final int emoji_u1f4cf=0x7f02054c;

        public static final int emoji_u1f4d0=0x7f02054d;

        public static final int emoji_u1f4d1=0x7f02054e;

        public static final int emoji_u1f4d2=0x7f02054f;

        public static final int emoji_u1f4d3=0x7f020550;

        public static final int emoji_u1f4d4=0x7f020551;

        public static final int emoji_u1f4d5=0x7f020552;

        public static final int emoji_u1f4d6=0x7f020553;

        public static final int emoji_u1f4d7=0x7f020554;

        public static final int emoji_u1f4d8=0x7f020555;

        public static final int emoji_u1f4d9=0x7f020556;

        public static final int emoji_u1f4da=0x7f020557;

        public static final int emoji_u1f4db=0x7f020558;

        public static final int emoji_u1f4dc=0x7f020559;

        public static final int emoji_u1f4dd=0x7f02055a;

        public static final int emoji_u1f4de=0x7f02055b;

        public static final int emoji_u1f4df=0x7f02055c;

        public static final int emoji_u1f4e0=0x7f02055d;

        public static final int emoji_u1f4e1=0x7f02055e;

        public static final int emoji_u1f4e2=0x7f02055f;

        public static final int emoji_u1f4e3=0x7f020560;

        public static final int emoji_u1f4e4=0x7f020561;

        public static final int emoji_u1f4e5=0x7f020562;

        public static final int emoji_u1f4e6=0x7f020563;

        public static final int emoji_u1f4e7=0x7f020564;

        public static final int emoji_u1f4e8=0x7f020565;

        public static final int emoji_u1f4e9=0x7f020566;

        public static final int emoji_u1f4ea=0x7f020567;

        public static final int emoji_u1f4eb=0x7f020568;

        public static final int emoji_u1f4ec=0x7f020569;

        public static final int emoji_u1f4ed=0x7f02056a;

        public static final int emoji_u1f4ee=0x7f02056b;

        public static final int emoji_u1f4ef=0x7f02056c;

        public static final int emoji_u1f4f0=0x7f02056d;

        public static final int emoji_u1f4f1=0x7f02056e;

        public static final int emoji_u1f4f2=0x7f02056f;

        public static final int emoji_u1f4f3=0x7f020570;

        public static final int emoji_u1f4f4=0x7f020571;

        public static final int emoji_u1f4f5=0x7f020572;

        public static final int emoji_u1f4f6=0x7f020573;

        public static final int emoji_u1f4f7=0x7f020574;

        public static final int emoji_u1f4f9=0x7f020575;

        public static final int emoji_u1f4fa=0x7f020576;

        public static final int emoji_u1f4fb=0x7f020577;

        public static final int emoji_u1f4fc=0x7f020578;

        public static final int emoji_u1f500=0x7f020579;

        public static final int emoji_u1f501=0x7f02057a;

        public static final int emoji_u1f502=0x7f02057b;

        public static final int emoji_u1f503=0x7f02057c;

        public static final int emoji_u1f504=0x7f02057d;

        public static final int emoji_u1f505=0x7f02057e;

        public static final int emoji_u1f506=0x7f02057f;

        public static final int emoji_u1f507=0x7f020580;

        public static final int emoji_u1f508=0x7f020581;

        public static final int emoji_u1f509=0x7f020582;

        public static final int emoji_u1f50a=0x7f020583;

        public static final int emoji_u1f50b=0x7f020584;

        public static final int emoji_u1f50c=0x7f020585;

        public static final int emoji_u1f50d=0x7f020586;

        public static final int emoji_u1f50e=0x7f020587;

        public static final int emoji_u1f50f=0x7f020588;

        public static final int emoji_u1f510=0x7f020589;

        public static final int emoji_u1f511=0x7f02058a;

        public static final int emoji_u1f512=0x7f02058b;

        public static final int emoji_u1f513=0x7f02058c;

        public static final int emoji_u1f514=0x7f02058d;

        public static final int emoji_u1f515=0x7f02058e;

        public static final int emoji_u1f516=0x7f02058f;

        public static final int emoji_u1f517=0x7f020590;

        public static final int emoji_u1f518=0x7f020591;

        public static final int emoji_u1f519=0x7f020592;

        public static final int emoji_u1f51a=0x7f020593;

        public static final int emoji_u1f51b=0x7f020594;

        public static final int emoji_u1f51c=0x7f020595;

        public static final int emoji_u1f51d=0x7f020596;

        public static final int emoji_u1f51e=0x7f020597;

        public static final int emoji_u1f51f=0x7f020598;

        public static final int emoji_u1f520=0x7f020599;

        public static final int emoji_u1f521=0x7f02059a;

        public static final int emoji_u1f522=0x7f02059b;

        public static final int emoji_u1f523=0x7f02059c;

        public static final int emoji_u1f524=0x7f02059d;

        public static final int emoji_u1f525=0x7f02059e;

        public static final int emoji_u1f526=0x7f02059f;

        public static final int emoji_u1f527=0x7f0205a0;

        public static final int emoji_u1f528=0x7f0205a1;

        public static final int emoji_u1f529=0x7f0205a2;

        public static final int emoji_u1f52a=0x7f0205a3;

        public static final int emoji_u1f52b=0x7f0205a4;

        public static final int emoji_u1f52c=0x7f0205a5;

        public static final int emoji_u1f52d=0x7f0205a6;

        public static final int emoji_u1f52e=0x7f0205a7;

        public static final int emoji_u1f52f=0x7f0205a8;

        public static final int emoji_u1f530=0x7f0205a9;

        public static final int emoji_u1f531=0x7f0205aa;

        public static final int emoji_u1f532=0x7f0205ab;

        public static final int emoji_u1f533=0x7f0205ac;

        public static final int emoji_u1f534=0x7f0205ad;

        public static final int emoji_u1f535=0x7f0205ae;

        public static final int emoji_u1f536=0x7f0205af;

        public static final int emoji_u1f537=0x7f0205b0;

        public static final int emoji_u1f538=0x7f0205b1;

        public static final int emoji_u1f539=0x7f0205b2;

        public static final int emoji_u1f53a=0x7f0205b3;

        public static final int emoji_u1f53b=0x7f0205b4;

        public static final int emoji_u1f53c=0x7f0205b5;

        public static final int emoji_u1f53d=0x7f0205b6;

        public static final int emoji_u1f550=0x7f0205b7;

        public static final int emoji_u1f551=0x7f0205b8;

        public static final int emoji_u1f552=0x7f0205b9;

        public static final int emoji_u1f553=0x7f0205ba;

        public static final int emoji_u1f554=0x7f0205bb;

        public static final int emoji_u1f555=0x7f0205bc;

        public static final int emoji_u1f556=0x7f0205bd;

        public static final int emoji_u1f557=0x7f0205be;

        public static final int emoji_u1f558=0x7f0205bf;

        public static final int emoji_u1f559=0x7f0205c0;

        public static final int emoji_u1f55a=0x7f0205c1;

        public static final int emoji_u1f55b=0x7f0205c2;

        public static final int emoji_u1f55c=0x7f0205c3;

        public static final int emoji_u1f55d=0x7f0205c4;

        public static final int emoji_u1f55e=0x7f0205c5;

        public static final int emoji_u1f55f=0x7f0205c6;

        public static final int emoji_u1f560=0x7f0205c7;

        public static final int emoji_u1f561=0x7f0205c8;

        public static final int emoji_u1f562=0x7f0205c9;

        public static final int emoji_u1f563=0x7f0205ca;

        public static final int emoji_u1f564=0x7f0205cb;

        public static final int emoji_u1f565=0x7f0205cc;

        public static final int emoji_u1f566=0x7f0205cd;

        public static final int emoji_u1f567=0x7f0205ce;

        public static final int emoji_u1f5fb=0x7f0205cf;

        public static final int emoji_u1f5fc=0x7f0205d0;

        public static final int emoji_u1f5fd=0x7f0205d1;

        public static final int emoji_u1f5fe=0x7f0205d2;

        public static final int emoji_u1f5ff=0x7f0205d3;

        public static final int emoji_u1f600=0x7f0205d4;

        public static final int emoji_u1f601=0x7f0205d5;

        public static final int emoji_u1f602=0x7f0205d6;

        public static final int emoji_u1f603=0x7f0205d7;

        public static final int emoji_u1f604=0x7f0205d8;

        public static final int emoji_u1f605=0x7f0205d9;

        public static final int emoji_u1f606=0x7f0205da;

        public static final int emoji_u1f607=0x7f0205db;

        public static final int emoji_u1f608=0x7f0205dc;

        public static final int emoji_u1f609=0x7f0205dd;

        public static final int emoji_u1f60a=0x7f0205de;

        public static final int emoji_u1f60b=0x7f0205df;

        public static final int emoji_u1f60c=0x7f0205e0;

        public static final int emoji_u1f60d=0x7f0205e1;

        public static final int emoji_u1f60e=0x7f0205e2;

        public static final int emoji_u1f60f=0x7f0205e3;

        public static final int emoji_u1f610=0x7f0205e4;

        public static final int emoji_u1f611=0x7f0205e5;

        public static final int emoji_u1f612=0x7f0205e6;

        public static final int emoji_u1f613=0x7f0205e7;

        public static final int emoji_u1f614=0x7f0205e8;

        public static final int emoji_u1f615=0x7f0205e9;

        public static final int emoji_u1f616=0x7f0205ea;

        public static final int emoji_u1f617=0x7f0205eb;

        public static final int emoji_u1f618=0x7f0205ec;

        public static final int emoji_u1f619=0x7f0205ed;

        public static final int emoji_u1f61a=0x7f0205ee;

        public static final int emoji_u1f61b=0x7f0205ef;

        public static final int emoji_u1f61c=0x7f0205f0;

        public static final int emoji_u1f61d=0x7f0205f1;

        public static final int emoji_u1f61e=0x7f0205f2;

        public static final int emoji_u1f61f=0x7f0205f3;

        public static final int emoji_u1f620=0x7f0205f4;

        public static final int emoji_u1f621=0x7f0205f5;

        public static final int emoji_u1f622=0x7f0205f6;

        public static final int emoji_u1f623=0x7f0205f7;

        public static final int emoji_u1f624=0x7f0205f8;

        public static final int emoji_u1f625=0x7f0205f9;

        public static final int emoji_u1f626=0x7f0205fa;

        public static final int emoji_u1f627=0x7f0205fb;

        public static final int emoji_u1f628=0x7f0205fc;

        public static final int emoji_u1f629=0x7f0205fd;

        public static final int emoji_u1f62a=0x7f0205fe;

        public static final int emoji_u1f62b=0x7f0205ff;

        public static final int emoji_u1f62c=0x7f020600;

        public static final int emoji_u1f62d=0x7f020601;

        public static final int emoji_u1f62e=0x7f020602;

        public static final int emoji_u1f62f=0x7f020603;

        public static final int emoji_u1f630=0x7f020604;

        public static final int emoji_u1f631=0x7f020605;

        public static final int emoji_u1f632=0x7f020606;

        public static final int emoji_u1f633=0x7f020607;

        public static final int emoji_u1f634=0x7f020608;

        public static final int emoji_u1f635=0x7f020609;

        public static final int emoji_u1f636=0x7f02060a;

        public static final int emoji_u1f637=0x7f02060b;

        public static final int emoji_u1f638=0x7f02060c;

        public static final int emoji_u1f639=0x7f02060d;

        public static final int emoji_u1f63a=0x7f02060e;

        public static final int emoji_u1f63b=0x7f02060f;

        public static final int emoji_u1f63c=0x7f020610;

        public static final int emoji_u1f63d=0x7f020611;

        public static final int emoji_u1f63e=0x7f020612;

        public static final int emoji_u1f63f=0x7f020613;

        public static final int emoji_u1f640=0x7f020614;

        public static final int emoji_u1f645=0x7f020615;

        public static final int emoji_u1f646=0x7f020616;

        public static final int emoji_u1f647=0x7f020617;

        public static final int emoji_u1f648=0x7f020618;

        public static final int emoji_u1f649=0x7f020619;

        public static final int emoji_u1f64a=0x7f02061a;

        public static final int emoji_u1f64b=0x7f02061b;

        public static final int emoji_u1f64c=0x7f02061c;

        public static final int emoji_u1f64d=0x7f02061d;

        public static final int emoji_u1f64e=0x7f02061e;

        public static final int emoji_u1f64f=0x7f02061f;

        public static final int emoji_u1f680=0x7f020620;

        public static final int emoji_u1f681=0x7f020621;

        public static final int emoji_u1f682=0x7f020622;

        public static final int emoji_u1f683=0x7f020623;

        public static final int emoji_u1f684=0x7f020624;

        public static final int emoji_u1f685=0x7f020625;

        public static final int emoji_u1f686=0x7f020626;

        public static final int emoji_u1f687=0x7f020627;

        public static final int emoji_u1f688=0x7f020628;

        public static final int emoji_u1f689=0x7f020629;

        public static final int emoji_u1f68a=0x7f02062a;

        public static final int emoji_u1f68b=0x7f02062b;

        public static final int emoji_u1f68c=0x7f02062c;

        public static final int emoji_u1f68d=0x7f02062d;

        public static final int emoji_u1f68e=0x7f02062e;

        public static final int emoji_u1f68f=0x7f02062f;

        public static final int emoji_u1f690=0x7f020630;

        public static final int emoji_u1f691=0x7f020631;

        public static final int emoji_u1f692=0x7f020632;

        public static final int emoji_u1f693=0x7f020633;

        public static final int emoji_u1f694=0x7f020634;

        public static final int emoji_u1f695=0x7f020635;

        public static final int emoji_u1f696=0x7f020636;

        public static final int emoji_u1f697=0x7f020637;

        public static final int emoji_u1f698=0x7f020638;

        public static final int emoji_u1f699=0x7f020639;

        public static final int emoji_u1f69a=0x7f02063a;

        public static final int emoji_u1f69b=0x7f02063b;

        public static final int emoji_u1f69c=0x7f02063c;

        public static final int emoji_u1f69d=0x7f02063d;

        public static final int emoji_u1f69e=0x7f02063e;

        public static final int emoji_u1f69f=0x7f02063f;

        public static final int emoji_u1f6a0=0x7f020640;

        public static final int emoji_u1f6a1=0x7f020641;

        public static final int emoji_u1f6a2=0x7f020642;

        public static final int emoji_u1f6a3=0x7f020643;

        public static final int emoji_u1f6a4=0x7f020644;

        public static final int emoji_u1f6a5=0x7f020645;

        public static final int emoji_u1f6a6=0x7f020646;

        public static final int emoji_u1f6a7=0x7f020647;

        public static final int emoji_u1f6a8=0x7f020648;

        public static final int emoji_u1f6a9=0x7f020649;

        public static final int emoji_u1f6aa=0x7f02064a;

        public static final int emoji_u1f6ab=0x7f02064b;

        public static final int emoji_u1f6ac=0x7f02064c;

        public static final int emoji_u1f6ad=0x7f02064d;

        public static final int emoji_u1f6ae=0x7f02064e;

        public static final int emoji_u1f6af=0x7f02064f;

        public static final int emoji_u1f6b0=0x7f020650;

        public static final int emoji_u1f6b1=0x7f020651;

        public static final int emoji_u1f6b2=0x7f020652;

        public static final int emoji_u1f6b3=0x7f020653;

        public static final int emoji_u1f6b4=0x7f020654;

        public static final int emoji_u1f6b5=0x7f020655;

        public static final int emoji_u1f6b6=0x7f020656;

        public static final int emoji_u1f6b7=0x7f020657;

        public static final int emoji_u1f6b8=0x7f020658;

        public static final int emoji_u1f6b9=0x7f020659;

        public static final int emoji_u1f6ba=0x7f02065a;

        public static final int emoji_u1f6bb=0x7f02065b;

        public static final int emoji_u1f6bc=0x7f02065c;

        public static final int emoji_u1f6bd=0x7f02065d;

        public static final int emoji_u1f6be=0x7f02065e;

        public static final int emoji_u1f6bf=0x7f02065f;

        public static final int emoji_u1f6c0=0x7f020660;

        public static final int emoji_u1f6c1=0x7f020661;

        public static final int emoji_u1f6c2=0x7f020662;

        public static final int emoji_u1f6c3=0x7f020663;

        public static final int emoji_u1f6c4=0x7f020664;

        public static final int emoji_u1f6c5=0x7f020665;

        public static final int emoji_u203c=0x7f020666;

        public static final int emoji_u2049=0x7f020667;

        public static final int emoji_u20e3=0x7f020668;

        public static final int emoji_u2122=0x7f020669;

        public static final int emoji_u2139=0x7f02066a;

        public static final int emoji_u2194=0x7f02066b;

        public static final int emoji_u2195=0x7f02066c;

        public static final int emoji_u2196=0x7f02066d;

        public static final int emoji_u2197=0x7f02066e;

        public static final int emoji_u2198=0x7f02066f;

        public static final int emoji_u2199=0x7f020670;

        public static final int emoji_u21a9=0x7f020671;

        public static final int emoji_u21aa=0x7f020672;

        public static final int emoji_u231a=0x7f020673;

        public static final int emoji_u231b=0x7f020674;

        public static final int emoji_u23e9=0x7f020675;

        public static final int emoji_u23ea=0x7f020676;

        public static final int emoji_u23eb=0x7f020677;

        public static final int emoji_u23ec=0x7f020678;

        public static final int emoji_u23f0=0x7f020679;

        public static final int emoji_u23f3=0x7f02067a;

        public static final int emoji_u24c2=0x7f02067b;

        public static final int emoji_u25aa=0x7f02067c;

        public static final int emoji_u25ab=0x7f02067d;

        public static final int emoji_u25b6=0x7f02067e;

        public static final int emoji_u25c0=0x7f02067f;

        public static final int emoji_u25fb=0x7f020680;

        public static final int emoji_u25fc=0x7f020681;

        public static final int emoji_u25fd=0x7f020682;

        public static final int emoji_u25fe=0x7f020683;

        public static final int emoji_u2600=0x7f020684;

        public static final int emoji_u2601=0x7f020685;

        public static final int emoji_u260e=0x7f020686;

        public static final int emoji_u2611=0x7f020687;

        public static final int emoji_u2614=0x7f020688;

        public static final int emoji_u2615=0x7f020689;

        public static final int emoji_u261d=0x7f02068a;

        public static final int emoji_u263a=0x7f02068b;

        public static final int emoji_u2648=0x7f02068c;

        public static final int emoji_u2649=0x7f02068d;

        public static final int emoji_u264a=0x7f02068e;

        public static final int emoji_u264b=0x7f02068f;

        public static final int emoji_u264c=0x7f020690;

        public static final int emoji_u264d=0x7f020691;

        public static final int emoji_u264e=0x7f020692;

        public static final int emoji_u264f=0x7f020693;

        public static final int emoji_u2650=0x7f020694;

        public static final int emoji_u2651=0x7f020695;

        public static final int emoji_u2652=0x7f020696;

        public static final int emoji_u2653=0x7f020697;

        public static final int emoji_u2660=0x7f020698;

        public static final int emoji_u2663=0x7f020699;

        public static final int emoji_u2665=0x7f02069a;

        public static final int emoji_u2666=0x7f02069b;

        public static final int emoji_u2668=0x7f02069c;

        public static final int emoji_u267b=0x7f02069d;

        public static final int emoji_u267f=0x7f02069e;

        public static final int emoji_u2693=0x7f02069f;

        public static final int emoji_u26a0=0x7f0206a0;

        public static final int emoji_u26a1=0x7f0206a1;

        public static final int emoji_u26aa=0x7f0206a2;

        public static final int emoji_u26ab=0x7f0206a3;

        public static final int emoji_u26bd=0x7f0206a4;

        public static final int emoji_u26be=0x7f0206a5;

        public static final int emoji_u26c4=0x7f0206a6;

        public static final int emoji_u26c5=0x7f0206a7;

        public static final int emoji_u26ce=0x7f0206a8;

        public static final int emoji_u26d4=0x7f0206a9;

        public static final int emoji_u26ea=0x7f0206aa;

        public static final int emoji_u26f2=0x7f0206ab;

        public static final int emoji_u26f3=0x7f0206ac;

        public static final int emoji_u26f5=0x7f0206ad;

        public static final int emoji_u26fa=0x7f0206ae;

        public static final int emoji_u26fd=0x7f0206af;

        public static final int emoji_u2702=0x7f0206b0;

        public static final int emoji_u2705=0x7f0206b1;

        public static final int emoji_u2708=0x7f0206b2;

    }
    
}
